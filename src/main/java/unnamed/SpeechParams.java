package unnamed;

/** A read-aloud request held until TextToSpeech is ready. */
public final class SpeechParams {
    public final String texto;
    public final float velocidad;
    public final int id;

    public SpeechParams(String texto, float velocidad, int id) {
        this.texto = texto;
        this.velocidad = velocidad;
        this.id = id;
    }
}
