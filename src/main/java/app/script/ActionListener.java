/*
 * Callback run by Widget.dispatchAction and by a popup's close button.
 */
package app.script;

public interface ActionListener {

    public void onAction();
}
