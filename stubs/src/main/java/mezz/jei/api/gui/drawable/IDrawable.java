// Stand-in for JEI's API: something JEI can draw.
package mezz.jei.api.gui.drawable;

public interface IDrawable {
    int getWidth();

    int getHeight();
}
