// Stand-in for JEI's API: what the player is looking up (always nothing here).
package mezz.jei.api.recipe;

public interface IFocusGroup {
}
