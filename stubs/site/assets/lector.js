// Lectura en voz alta con el puente FeApp que la app añade a la página.
(function () {
  var boton = document.getElementById('leer'), aviso = document.getElementById('aviso-lector');
  if (!window.FeApp) { boton.hidden = true; return; }
  var id = 0, leyendo = false;
  boton.onclick = function () {
    aviso.textContent = '';
    if (leyendo) { FeApp.stop(); leyendo = false; boton.textContent = 'Escuchar'; return; }
    leyendo = true; boton.textContent = 'Detener';
    FeApp.speak(document.querySelector('main').innerText, 1.0, ++id);
  };
  window.feAppLector = function (estado, n) {
    if (n !== id) return;
    leyendo = false; boton.textContent = 'Escuchar';
    aviso.textContent = {'sin-idioma': 'No hay voz en español en este teléfono.', 'error': 'No se pudo leer la página.'}[estado] || '';
  };
})();
