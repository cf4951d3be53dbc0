/* Script library of the generated HTML forms (browser JavaScript). The generated event handlers
   and validarObligados call these functions; fields are found by name in the form "formulario". */

function JTF_campo(nombre) {
  return document.getElementsByName(nombre);
}

function JTF_showMessage(msg) {
  alert(msg);
}

/* True when the field has a value; for radio buttons and check boxes, when one is checked. */
function JTF_vRequired(nombre) {
  var c = JTF_campo(nombre);
  for (var i = 0; i < c.length; i++) {
    if (c[i].type == 'radio' || c[i].type == 'checkbox') {
      if (c[i].checked) return true;
    } else if (c[i].value != null && c[i].value != '') return true;
  }
  return false;
}

/* True when the field is empty or its number lies between min and max (either bound may be ''). */
function JTF_vRange(nombre, min, max) {
  var c = JTF_campo(nombre);
  if (c.length == 0 || c[0].value == '') return true;
  var v = Number(String(c[0].value).replace(',', '.'));
  var ok = !isNaN(v) && (min === '' || v >= Number(min)) && (max === '' || v <= Number(max));
  if (!ok) JTF_showMessage("El valor del campo '" + nombre + "' debe estar entre " + min + " y " + max + ".");
  return ok;
}

function JTF_vMask(valor, er) {
  return er.test(valor);
}

/* Key press on a masked field: the key is accepted when the text it leaves matches the mask. */
function pulsa(campo, evento, er) {
  var tecla = evento.which || evento.keyCode;
  if (tecla < 32) return true;
  return JTF_vMask(campo.value + String.fromCharCode(tecla), er);
}

/* Paste on a masked field: accepted when the pasted text leaves a value that matches the mask. */
function filtra_paste(campo, evento, er) {
  var datos = evento.clipboardData || window.clipboardData;
  var texto = datos ? datos.getData('text') : '';
  return JTF_vMask(campo.value + texto, er);
}

/* Key press on a text area with a maximum length. */
function longitudMaxima(nombre, max) {
  var c = JTF_campo(nombre);
  return c.length == 0 || c[0].value.length < max;
}

/* Refills the slave select with the options of its hidden copy "<slave>_oculta" that the filter
   accepts. The filter is the function "<slave>_filtro"(master value, option value, option text)
   when the form defines it; otherwise the options whose value starts with the master's. */
function JTF_slaveFilter(maestro, esclavo) {
  var m = JTF_campo(maestro)[0], e = JTF_campo(esclavo)[0], o = JTF_campo(esclavo + '_oculta')[0];
  if (!m || !e || !o) return;
  var filtro = window[esclavo + '_filtro'];
  e.options.length = 0;
  for (var i = 0; i < o.options.length; i++) {
    var op = o.options[i];
    if (typeof filtro == 'function' ? filtro(m.value, op.value, op.text) : op.value.indexOf(m.value) == 0)
      e.options[e.options.length] = new Option(op.text, op.value);
  }
}

function JTF_print() {
  window.print();
}

function JTF_sendForm(url) {
  var f = document.forms['formulario'];
  f.action = url;
  f.method = 'post';
  f.submit();
}

function JTF_reset() {
  document.forms['formulario'].reset();
}
