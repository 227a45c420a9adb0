/**
 * The panel that the game's code hands to MainMenu.drawDialog. The dialog draws nothing from it.
 */
public class MenuPanel
{
}
