/*
 * Receives a chosen color. The color dialog passes itself as this listener to its palettes.
 */
package app.colorpicker;

public interface ColorSelectionListener
{
	
	void onColorSelected(int color);
}
