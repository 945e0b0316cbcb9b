// Replacement for UpdateAppUtils' OnBtnClickListener (a utility library no registry serves):
// told when the update button is pressed; true means the app handled it.
package listener;

public interface OnBtnClickListener {
    boolean onClick();
}
