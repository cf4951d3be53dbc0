/* Script library of the generated PDF forms (viewer JavaScript). The generated field actions and
   validarObligados call these functions by field name. */

function JTF_showMessage(msg) {
  app.alert(msg);
}

/* True when the field has a value other than empty or "Off" (unchecked boxes). */
function JTF_vRequired(nombre) {
  var f = this.getField(nombre);
  if (f == null) return false;
  var v = f.value;
  return !(v == null || String(v) == "" || String(v) == "Off");
}

/* True when the field is empty or its number lies between min and max (either bound may be ""). */
function JTF_vRange(nombre, min, max) {
  var f = this.getField(nombre);
  if (f == null || String(f.value) == "") return true;
  var v = Number(String(f.value).replace(",", "."));
  var ok = !isNaN(v) && (min === "" || v >= Number(min)) && (max === "" || v <= Number(max));
  if (!ok) JTF_showMessage("El valor del campo '" + nombre + "' debe estar entre " + min + " y " + max + ".");
  return ok;
}

/* Keystroke check: true when the text after the keystroke matches the mask (a RegExp). */
function JTF_vMask(valor, er) {
  return er.test(valor);
}

/* Refills the slave list with the options of its hidden copy "<slave>_oculta" that the filter
   accepts. The filter is the function "<slave>_filtro"(master value, option export, option text)
   when the form defines it; otherwise the options whose export value starts with the master's. */
function JTF_slaveFilter(maestro, esclavo) {
  var m = this.getField(maestro), e = this.getField(esclavo), o = this.getField(esclavo + "_oculta");
  if (m == null || e == null || o == null) return;
  var filtro = this[esclavo + "_filtro"];
  var mv = String(m.value), items = [];
  for (var i = 0; i < o.numItems; i++) {
    var exp = o.getItemAt(i, true), vis = o.getItemAt(i, false);
    if (typeof filtro == "function" ? filtro(mv, exp, vis) : String(exp).indexOf(mv) == 0)
      items.push([vis, exp]);
  }
  e.clearItems();
  if (items.length > 0) e.setItems(items);
}

function JTF_print() {
  this.print({bUI: true, bSilent: false, bShrinkToFit: true});
}

function JTF_sendForm(url) {
  this.submitForm({cURL: url, cSubmitAs: "HTML"});
}

function JTF_reset() {
  this.resetForm();
}
