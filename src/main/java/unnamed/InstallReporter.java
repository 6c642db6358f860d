/*
 * Reports this installation to a server and records when a report succeeds. call() builds an
 * insertion-ordered map of the install id, the app version, the Android release and the trimmed
 * manufacturer-plus-model string. It posts that map to Constants.INSTALLS through HttpClient.post
 * and reads the first element of the returned pair as the HTTP status. Any exception becomes a
 * Kotlin Result failure, which counts as false. Only a true outcome stores the current time under
 * "ultimo_reporte".
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Build;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.text.StringsKt;

public final class InstallReporter implements Task {
   public final SharedPreferences prefs;
   public final String installId;

   public InstallReporter(SharedPreferences prefs, String installId) {
      super();
      this.prefs = prefs;
      this.installId = installId;
   }

   @Override
   public final Object call() {
      Object result;
      try {
         LinkedHashSet entries = Constants.allowedHosts;
         Pair installParam = new Pair("instalacion", this.installId);
         Pair versionParam = new Pair("version", "1.0.6");
         String release = Build.VERSION.RELEASE;
         String androidVersion;
         // A null release is sent as an empty string, so the body never holds a null value.
         if (release == null) {
            androidVersion = "";
         } else {
            androidVersion = release;
         }

         // If the model is blank, the concatenation ends in a space, and trim removes it.
         Pair[] params = new Pair[]{installParam, versionParam, new Pair("android", androidVersion), new Pair("dispositivo", StringsKt.trim((CharSequence) (Build.MANUFACTURER + ' ' + Build.MODEL)).toString())};
         Map body = new LinkedHashMap(MapUtils.hashCapacity(4));

         for (int i = 0; i < 4; i++) {
            Pair param = params[i];
            body.put(param.getFirst(), param.getSecond());
         }

         int status = ((Number)HttpClient.post(Constants.INSTALLS, body).getFirst()).intValue();
         // A rate-limited response also counts as a successful report
         result = (200 <= status && status < 300) || status == 429;
      } catch (Throwable e) {
         result = ResultKt.createFailure(e);
      }

      // A failure maps to false; any other result is already the Boolean from the status check.
      Object outcome = result instanceof Result.Failure ? Boolean.FALSE : result;
      if ((Boolean)outcome) {
         SharedPreferences.Editor editor = this.prefs.edit();
         // apply() commits the timestamp asynchronously, so call() does not wait on disk.
         editor.putLong("ultimo_reporte", System.currentTimeMillis());
         editor.apply();
      }

      return Unit.INSTANCE;
   }
}
