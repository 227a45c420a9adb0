/*
 * Runs the title-menu screens of a 320 by 240 game: a stack of screen ids decides which screen is
 * updated and which are drawn, and switches on the id pick each screen's enter, update and draw
 * routine. Each frame a caller runs updateCurrent for the top screen and drawStack to paint every
 * stacked screen from the bottom up. pushScreen and popScreen change the stack, and pushScreen
 * also fires the entered screen's enter hook. Screens share static state: the main menu's
 * selection bytes, the exit and no-save dialog flags, the scroll offset of the help and about
 * text, and lazily loaded images. Menu choices call into GameState to start, continue or leave
 * play.
 */
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenu
{
    /**
     * Zero-length, so buildCellMap finds no rows and returns before reading emptyBlocks; a row,
     * when present, is read as id at [0] and width and height at [4] and [5].
     */
    private static final short[][] emptyRows = new short[0][];
    
    /**
     * Indexed [bank][row][col]; each innermost array is a run of (ref, x, y) triples whose ref is
     * matched against an emptyRows index by buildCellMap.
     */
    public static final short[][][][] emptyBlocks = new short[0][][][];

    /**
     * Filled only by buildCellMap: the packed bank/row/col key as a string, mapped to an array of
     * {id, left, top, w, h} cells.
     */
    private static Hashtable cellMap;
    
    /**
     * Id of the top screen, or -1 when the stack is empty; updateCurrent dispatches on it.
     */
    public static int currentScreen;

    /**
     * Screen ids from bottom to top; only entries 0 to stackTop are live, stackTop is -1 when
     * empty, and at most 15 entries fit.
     */
    private static int[] screenStack;
    private static int stackTop;

    private static final String[] slotNames = { "xx", "yy" };
    /**
     * Selection state in the same three-byte layout as menuState, set up for the two slotNames
     * entries.
     */
    private static byte[] slotState;
    /**
     * The position of each entry is the case number updateMainMenu acts on when it is confirmed,
     * so reordering needs that switch changed too.
     */
    private static final String[] menuItems = { "新游戏", "继续游戏", "排行榜", "更多游戏", "设置", "帮助", "关于", "退出" };
    private static byte[] menuState;

    /**
     * While set, the main menu skips navigation and shows the exit prompt.
     */
    public static boolean confirmExit;
    /**
     * Set after choosing continue with no save; dialogTimer counts update calls down from 10 and
     * clears the flag at zero.
     */
    public static boolean noSaveDialog;
    public static int dialogTimer;


    /**
     * {id, x, y, w, h} box for the scrolling help and about text; element 0 is never read for
     * drawing.
     */
    public static int[] textRect;
    /**
     * Offset added to the drawn y of every help or about line; reset to textRect[4] on entry and
     * lowered by 3 per draw.
     */
    public static int scrollY;
    public static int frameCount;

    /**
     * Both dialog backgrounds are loaded on first use by drawDialog and then kept.
     */
    public static Image dialogBackground;
    public static Image dialogBackground2;

    /**
     * Each layout is a list of {id, x, y, w, h} rects; getLayout selects one, and drawDialog uses
     * rect [1] as the panel position when present.
     */
    private static int[][][] layouts;

    /**
     * Loaded in the order of buttonImageNames; drawMainMenu draws [0] at the top-left and [1]
     * flush with the bottom edge.
     */
    public static Image[] buttonImages;

    public static String[] buttonImageNames;

    /**
     * Runs once when the class loads, so the stack is empty and both selections start at item 0
     * before any screen is pushed.
     */
    static
    {
        screenStack = new int[15];
        stackTop = -1;
        currentScreen = -1;

        // Fills every slot with the no-screen id -1.
        for (int i = screenStack.length - 1; i >= 0; i--)
            screenStack[i] = -1;

        // Static field initializers run in textual order, so emptyRows and emptyBlocks already
        // exist here.
        buildCellMap();

        slotState = new byte[3];
        initMenuState(slotState, slotNames.length, 0);
        menuState = new byte[3];
        initMenuState(menuState, menuItems.length, 0);
        // A box at (5, 5), 310 by 195, so its bottom edge is at y 200, above the back label drawn
        // at y 219.
        textRect = new int[] { -1, 5, 5, 310, 195 };
        // Layouts 0 to 2 pair a wide box with a 16 by 16 panel rect; layout 3 holds one box, so
        // drawDialog draws no panel for it.
        layouts = new int[][][] { { { -1, 8, 193, 304, 44 }, { -1, 0, 166, 16, 16 } },
                { { -1, 0, 0, 320, 58 }, { -1, 304, 166, 16, 16 } },
                { { -1, 0, 182, 320, 58 }, { -1, 0, 166, 16, 16 } }, { { -1, 95, 100, 136, 36 } } };
        buttonImageNames = new String[] { "menu", "queding" };
    }

    // state: [0] = selected index, [1] = item count, [2] = navigation mode
    private static void initMenuState(final byte[] state, final int count, final int mode)
    {
        // Selection restarts at the first item on each call.
        state[0] = 0;
        // The count is stored as a byte, so more than 127 items would wrap negative.
        state[1] = (byte) count;
        state[2] = (byte) mode;
    }

    // Moves the selection with wrap-around; returns -1 on confirm, -2 on back, 0 otherwise
    private static int handleMenuInput(final byte[] state)
    {
        int result = 0;

        // In either mode, stepping back from index 0 with 8 items gives -1, which wraps to 7.
        if ((state[2] == 0 && Input.isPressed(4)) || (state[2] == 1 && Input.isPressed(4)))
            state[0] = --state[0] < 0 ? (byte) (state[1] - 1) : state[0];

        // Stepping forward from the last index (7 of 8) wraps to 0.
        if ((state[2] == 0 && Input.isPressed(8)) || (state[2] == 1 && Input.isPressed(8)))
            state[0] = ++state[0] > state[1] - 1 ? (byte) 0 : state[0];

        // Confirm is tested first, so a frame that reports both confirm and back returns -1.
        if (Input.isPressed(328192))
            result = -1;
        else if (Input.isPressed(131072))
            result = -2;

        return result;
    }

    
    /**
     * Only loads the button images, and only when they are not already loaded.
     */
    public static final void loadAssets()
    {
        loadButtonImages();
    }

    
    /**
     * Turns block entries into screen rects: each (ref, x, y) triple whose ref names a kept
     * emptyRows row becomes {id, x - w/2 + 160, y - h/2 + 120, w, h}, a rect centred on (x, y)
     * measured from the screen centre. Example: w 16 and h 16 at (0, 0) give left 152 and top 112.
     */
    private static void buildCellMap()
    {
        cellMap = new Hashtable();
        final Hashtable emptyMap = new Hashtable();

        for (int bank = 0; bank < emptyRows.length; bank++)
        {
            // Only rows whose first value is negative are kept, keyed by their index as a string.
            if (emptyRows[bank][0] < 0)
                emptyMap.put(String.valueOf(bank), emptyRows[bank]);
        }

        // With no kept rows nothing could match, so the map stays empty.
        if (emptyMap.size() == 0)
            return;

        for (int bank = 0; bank < emptyBlocks.length; bank++)
        {
            for (int row = 0; row < emptyBlocks[bank].length; row++)
            {
                for (int col = 0; col < emptyBlocks[bank][row].length; col++)
                {
                    final Vector list = new Vector();
                    int count = emptyBlocks[bank][row][col].length / 3;

                    // A cell shorter than three values still gets one lookup, with the ref read
                    // from index 0.
                    if (count == 0)
                        count = 1;

                    for (int k = 0; k < count; k++)
                    {
                        final String key = String.valueOf(emptyBlocks[bank][row][col][k * 3]);

                        if (emptyMap.containsKey(key))
                        {
                            final short[] info = (short[]) emptyMap.get(key);
                            final short id = info[0];
                            final short w = info[4];
                            final short h = info[5];
                            final short x = emptyBlocks[bank][row][col][k * 3 + 1];
                            final short y = emptyBlocks[bank][row][col][k * 3 + 2];
                            list.addElement(new int[] { id, x - (w >> 1) + 160, y - (h >> 1) + 120, w, h });
                        }
                    }

                    // Cells with no match get no key, so a lookup for them finds nothing.
                    if (list.size() == 0)
                        continue;

                    final int[][] cells = new int[list.size()][5];
                    for (int idx = 0; idx < cells.length; idx++)
                        cells[idx] = (int[]) list.elementAt(idx);

                    // Key packs bank, row and column into one integer
                    final int key = bank << 16 | row << 8 | col;
                    // Example: bank 1, row 2, col 3 give 65536 + 512 + 3 = 66051, stored under
                    // "66051"; row and col must stay below 256 to keep keys distinct.
                    cellMap.put(String.valueOf(key), cells);
                }
            }
        }
    }

    // Returns the anchor point of rect ({id, x, y, w, h}) for the given alignment
    private static int[] computeAnchor(final int[] rect, final int align)
    {
        // Align values are lcdui Graphics anchor bit sums: 1 horizontal centre, 2 vertical centre,
        // 4 left, 8 right, 16 top, 32 bottom, 64 baseline; an unlisted value returns (0, 0).
        final int[] anchor = new int[2];

        switch (align)
        {
        // Example: layout rect {-1, 95, 100, 136, 36} with 3 gives its centre, (163, 118).
        case 3: 
            anchor[0] = rect[1] + (rect[3] >> 1);
            anchor[1] = rect[2] + (rect[4] >> 1);
            break;
        case 6: 
            anchor[0] = rect[1];
            anchor[1] = rect[2] + (rect[4] >> 1);
            break;
        case 10: 
            anchor[0] = rect[1] + rect[3];
            anchor[1] = rect[2] + (rect[4] >> 1);
            break;
        case 17: 
            anchor[0] = rect[1] + (rect[3] >> 1);
            anchor[1] = rect[2];
            break;
        case 20: 
            anchor[0] = rect[1];
            anchor[1] = rect[2];
            break;
        case 24: 
            anchor[0] = rect[1] + rect[3];
            anchor[1] = rect[2];
            break;
        case 33: 
            anchor[0] = rect[1] + (rect[3] >> 1);
            anchor[1] = rect[2] + rect[4];
            break;
        case 36: 
            anchor[0] = rect[1];
            anchor[1] = rect[2] + rect[4];
            break;
        case 40: 
            anchor[0] = rect[1] + rect[3];
            anchor[1] = rect[2] + rect[4];
            break;
        // Baseline-centred text takes the box's vertical middle plus MenuConfig.anchorOffset.
        case 65: 
            anchor[0] = rect[1] + (rect[3] >> 1);
            anchor[1] = rect[2] + (rect[4] >> 1) + MenuConfig.anchorOffset;
            break;
        }

        return anchor;
    }

    
    // Draws text wrapped to the rect width; '&' forces a line break. Returns the y after the last line.
    public static final int drawWrappedText(final Graphics graphics, final String text, final int lineOffset, final int[] rect, final int align)
    {
        String line = null;
        int lineWidth = 0;
        // x stays at rect[1]; only y advances, by MenuConfig.lineHeight + 2 per line, starting
        // from rect[2].
        int x = rect[1];
        int y = rect[2];
        final int maxWidth = rect[3];
        int lastY = 0;
        int lineStart = 0;

        for (int index = 0; index < text.length(); index++)
        {
            // The char's width is added before the checks below, including for '&'.
            lineWidth += graphics.getFont().charWidth(text.charAt(index));

            // '&' closes the text before it and is not drawn; two in a row give an empty line, as
            // in the help text.
            if (text.charAt(index) == '&')
            {
                line = text.substring(lineStart, index);
                lineStart = index + 1;
                lineWidth = 0;
            }
            else if (lineWidth > maxWidth)
            {
                index--;
                line = text.substring(lineStart, index + 1);
                lineWidth = 0;
                lineStart = index + 1;
            }
            else if (index == text.length() - 1)
            {
                line = text.substring(lineStart, index + 1);
                lineWidth = 0;
            }

            if (line != null)
            {
                // Clips to the rect so scrolled lines outside it are cut, then restores the full
                // 320 by 240 clip for later drawing.
                graphics.setClip(rect[1], rect[2], rect[3], rect[4]);
                // Each line gets its own box of width rect[3] and height lineHeight + 2, so align
                // places every line on its own.
                final int[] anchor = computeAnchor(new int[] { -1, x, y, rect[3], MenuConfig.lineHeight + 2 }, align);
                // lineOffset moves only the drawn position, not y, so the returned value depends
                // on the line count alone.
                graphics.drawString(line, anchor[0], anchor[1] + lineOffset, align);
                lastY = y += MenuConfig.lineHeight + 2;
                line = null;
                graphics.setClip(0, 0, 320, 240);
            }
        }

        // Example: rect y 5, three lines and lineHeight 14 return 5 + 3 * 16 = 53; empty text
        // returns 0.
        return lastY;
    }

    /**
     * Only the top screen reads input; with an empty stack the id is -1 and no case runs.
     */
    public static final void updateCurrent()
    {
        dispatchUpdate(currentScreen);
    }

    /**
     * Draws from the bottom entry up, so the top screen paints over any beneath it.
     */
    public static final void drawStack(final Graphics graphics)
    {
        for (int i = 0; i <= stackTop; i++)
            dispatchDraw(graphics, screenStack[i]);
    }

    // Pushes a screen, or unwinds the stack back to it if it is already open
    public static final void pushScreen(final int screen)
    {
        boolean found = false;

        // Example: stack [0, 3] and pushScreen(0) set stackTop to 0, leaving 3 in the slot above,
        // where it is no longer read.
        for (int i = 0; i <= stackTop; i++)
        {
            if (screenStack[i] == screen)
            {
                found = true;
                stackTop = i;
                currentScreen = screenStack[stackTop];
                break;
            }
        }

        if (!found)
        {
            currentScreen = screen;
            stackTop++;
            screenStack[stackTop] = currentScreen;
        }

        // The enter hook runs in both cases, so re-entering a screen also resets it, such as the
        // help scroll.
        dispatchEnter(currentScreen);
    }

    /**
     * Calls no hook; menu code pops and then pushes, so the new screen takes the old one's place
     * on the stack.
     */
    public static final void popScreen()
    {
        stackTop--;

        if (stackTop >= 0)
        {
            currentScreen = screenStack[stackTop];
        }
        else
        {
            currentScreen = -1;
        }

        // Holds stackTop at -1 after popping an empty stack, so the next push lands in slot 0.
        if (stackTop < -1)
            stackTop = -1;
    }

    /**
     * Clears pending keys so one left over from the previous screen is not taken as a menu choice.
     */
    private static final void enterMainMenu()
    {
        Input.clearKeys();
    }

    /**
     * The exit prompt takes priority over the no-save notice, which takes priority over
     * navigation.
     */
    private static final void updateMainMenu()
    {
        if (confirmExit)
        {
            // Inside a game the prompt waits for confirm or back; from the title menu the
            // application is destroyed on the first update after exit is chosen.
            if (GameState.inGame)
            {
                if (Input.isPressed(328192))
                    GameState.exitRequested = true;
                else if (Input.isPressed(131072))
                    confirmExit = false;
            }
            else
            {
                CMIDlet.midlet.destroyApp(true);
            }
        }
        else if (noSaveDialog)
        {
            // Set to 10 when shown, so the notice lasts 10 updates.
            dialogTimer--;

            if (dialogTimer <= 0)
            {
                noSaveDialog = !noSaveDialog;
            }
        }
        else
        {
            switch (handleMenuInput(menuState))
            {
            case -1: 
                switch (menuState[0])
                {
                // New game: an existing save (lastSlot above 0) leads to the delete confirmation,
                // screen 5; otherwise play starts at state 0 with transitionTime 70.
                case 0: 
                    GameState.refreshSlots();

                    if (GameState.lastSlot > 0)
                    {
                        popScreen();
                        pushScreen(5);
                    }
                    else
                    {
                        popScreen();
                        GameState.enterState(0);
                        GameState.transitionTime = 70L;
                    }

                    return;

                // Continue: without a save the notice is shown; with one, play resumes at the
                // saved state.
                case 1: 
                    GameState.refreshSlots();

                    if (GameState.lastSlot <= 0)
                    {
                        noSaveDialog = !noSaveDialog;
                        dialogTimer = 10;
                    }
                    else
                    {
                        popScreen();
                        GameState.enterState(GameState.lastSlot);
                        GameState.transitionTime = 70L;
                    }

                    return;

                // Records, settings, help and about each replace the main menu on the stack.
                case 2: 
                    popScreen();
                    pushScreen(1);
                    return;

                // More games opens the link and leaves the menu on screen.
                case 3: 
                    GameState.launch(CMIDlet.midlet, GameState.moreGamesUrl);
                    return;

                case 4: 
                    popScreen();
                    pushScreen(2);
                    return;

                case 5: 
                    popScreen();
                    pushScreen(3);
                    return;

                case 6: 
                    popScreen();
                    pushScreen(4);
                    return;

                // Exit only raises the prompt; it is acted on from the next update.
                case 7: 
                    confirmExit = true;
                    return;
                }
            }
        }
    }

    /**
     * Only the selected item's label is drawn, centred at (160, 207), and the item at index 3 gets
     * its own color.
     */
    private static final void drawMainMenu(final Graphics graphics)
    {
        graphics.drawImage(buttonImages[0], 0, 0, 20);
        graphics.drawImage(buttonImages[1], 0, 240 - buttonImages[1].getHeight(), 20);

        if (menuState[0] == 3)
            graphics.setColor(16711680);
        else
            graphics.setColor(16579514);

        graphics.drawString(menuItems[menuState[0]], 160, 207, 17);

        if (confirmExit)
        {
            // The overlays cover the whole screen, so the clip is reset first.
            graphics.setClip(0, 0, 320, 240);
            UiDraw.fillOverlay(graphics, 0, 0, 320, 240, 1711276032);
            graphics.setColor(16777215);
            UiDraw.drawText(graphics, "确定退出游戏吗？", 160, 120, 65, 16579514, 6369797);
            UiDraw.drawText(graphics, "确定", 0, 224, 0, 16579514, 6369797);
            UiDraw.drawText(graphics, "返回", 286, 224, 0, 16579514, 6369797);
        }

        if (noSaveDialog)
        {
            graphics.setClip(0, 0, 320, 240);
            UiDraw.fillOverlay(graphics, 0, 0, 320, 240, 1711276032);
            graphics.setColor(16777215);
            UiDraw.drawText(graphics, "没有存档", 160, 120, 65, 16579514, 6369797);
        }
    }

    /**
     * Enter hook for help: the first line is drawn at 5 + 195 = 200, just below the text box, so
     * the text scrolls in from the bottom.
     */
    private static final void resetScrollY()
    {
        scrollY = textRect[4];
    }

    /**
     * Back returns to the main menu by replacing this screen.
     */
    private static final void updateHelp()
    {
        if (Input.isPressed(131072))
        {
            popScreen();
            pushScreen(0);
        }
    }

    public static final void drawHelp(final Graphics graphics)
    {
        // Counts help draws only.
        frameCount++;
        graphics.setClip(0, 0, 320, 240);
        graphics.drawImage(GameState.backgroundImage, 160, 0, 17);
        graphics.setColor(16770218);

        // Each draw moves the text up 3 pixels, so scroll speed follows the draw rate, not the
        // update rate.
        final int textBottom = drawWrappedText(graphics, "菜单操作：&方向键(2、4、6、8键）：移动选项&左软键（5、中间键）：确定&右软键 ：返回&&游戏操作：&方向键或(2,4,6,8键)—控制主角移动&连续按两下方向键或(连续按两下2,4,6,8键)—控制主角跑动&中间键或5键—攻击或对话&1，3，7，9键控制主角释放大招&游戏中左软键调出游戏菜单", scrollY -= 3, textRect, 20);

        // Restart the scroll once the text has moved out of view
        if (-scrollY > textBottom)
            scrollY = textRect[4];

        UiDraw.drawText(graphics, "返回", 286, 219, 0, 16579514, 6369797);
    }

    /**
     * Enter hook for about, with the same start position as help.
     */
    private static final void resetScrollOffset()
    {
        scrollY = textRect[4];
    }

    private static final void updateAbout()
    {
        if (Input.isPressed(131072))
        {
            popScreen();
            pushScreen(0);
        }
    }

    private static final void drawAbout(final Graphics graphics)
    {
        graphics.setClip(0, 0, 320, 240);
        graphics.drawImage(GameState.backgroundImage, 160, 0, 17);
        graphics.setColor(16770218);

        // Same scroll as help, but align 65 centres each line horizontally.
        final int textBottom = drawWrappedText(graphics, "示例游戏工作室&www.game-studio.example&000-00000000&service@game-studio.example", scrollY -= 3, textRect, 65);

        if (-scrollY > textBottom)
            scrollY = textRect[4];

        UiDraw.drawText(graphics, "返回", 286, 219, 0, 16579514, 6369797);
    }

    /**
     * Confirm wipes the save (lastSlot 0 and resetRecords) before starting play at state 0; back
     * returns to the main menu with the save kept.
     */
    private static final void updateDeleteConfirm()
    {
        if (Input.isPressed(328192))
        {
            GameState.lastSlot = 0;
            GameState.resetRecords();
            popScreen();
            GameState.enterState(0);
            GameState.transitionTime = 70L;
        }
        else if (Input.isPressed(131072))
        {
            popScreen();
            pushScreen(0);
        }
    }

    private static final void drawDeleteConfirm(final Graphics graphics)
    {
        // A full-screen overlay, prompt and confirm and back labels, with no background image
        // drawn first.
        UiDraw.fillOverlay(graphics, 0, 0, 320, 240, 1711276032);
        graphics.setColor(16777215);
        UiDraw.drawText(graphics, "确定删除存档吗？", 160, 120, 65, 16579514, 6369797);
        UiDraw.drawText(graphics, "确定", 0, 224, 0, 16579514, 6369797);
        UiDraw.drawText(graphics, "返回", 286, 224, 0, 16579514, 6369797);
    }

    /**
     * Draws the background for the current GameState.layoutMode and, when the layout has a second
     * rect, a panel at its anchor; the caller's color is restored at the end. layoutId must be one
     * of the four ids getLayout knows, since the result's length is read.
     */
    public static final void drawDialog(final Graphics graphics, final int layoutId, final MenuPanel panel, final int offset, final boolean animate)
    {
        final int color = graphics.getColor();
        final int[][] layout = getLayout(layoutId);
        Image bg = null;

        try
        {
            switch (GameState.layoutMode)
            {
            case 0: 
            case 1: 
                if (dialogBackground == null)
                    dialogBackground = UiDraw.loadImage("dlg", false);

                bg = dialogBackground;
                break;

            case 3: 
                if (dialogBackground2 == null)
                    dialogBackground2 = UiDraw.loadImage("dlg2", false);

                bg = dialogBackground2;
                break;
            }
        }
        catch (final Exception e)
        {
            // A failed load is printed and leaves bg null, so only that drawing is skipped.
            e.printStackTrace();
        }

        // Modes 0 and 1 align the image to the bottom-left, mode 3 centres it on the screen; other
        // modes draw no background.
        switch (GameState.layoutMode)
        {
        case 0: 
        case 1: 
            if (bg != null)
                graphics.drawImage(bg, 0, 240 - bg.getHeight(), 20);

            break;

        case 3: 
            if (bg != null)
                graphics.drawImage(bg, 160, 120, 3);

            break;
        }

        if (layout.length > 1)
        {
            // Example: layout 0's panel rect {-1, 0, 166, 16, 16} with 65 gives x 8 and y 174 plus
            // MenuConfig.anchorOffset.
            final int[] anchor = computeAnchor(layout[1], 65);
            GameState.drawPanel(graphics, (byte) 1, offset, anchor[0], anchor[1]);
        }

        graphics.setColor(color);
    }

    /**
     * Maps four consecutive ids to layouts 0 to 3; any other id returns null.
     */
    public static final int[][] getLayout(final int layoutId)
    {
        switch (layoutId)
        {
        case 327680: 
            return layouts[0];

        case 327681: 
            return layouts[1];

        case 327682: 
            return layouts[2];

        case 327683: 
            return layouts[3];
        }

        return null;
    }

    private static void dispatchEnter(final int screen)
    {
        // Only screens 0, 1, 3 and 4 have enter hooks.
        switch (screen)
        {
        case 0: 
            enterMainMenu();
            break;

        case 1: 
            initGameResources();
            break;

        case 3: 
            resetScrollY();
            break;

        case 4: 
            resetScrollOffset();
            break;
        }
    }

    private static void dispatchUpdate(final int screen)
    {
        // Each routine reads input for its own screen; an id with no case does nothing.
        switch (screen)
        {
        case 0: 
            updateMainMenu();
            break;

        case 1: 
            updateRecords();
            break;

        case 2: 
            updateDifficulty();
            break;

        case 3: 
            updateHelp();
            break;

        case 4: 
            updateAbout();
            break;

        case 5: 
            updateDeleteConfirm();
            break;

        // Screen 7 draws as the main menu but opens the more-games link on update.
        case 7: 
            openGameScreen();
            break;
        }
    }

    private static void dispatchDraw(final Graphics graphics, final int screen)
    {
        // Uses the same ids as dispatchUpdate.
        switch (screen)
        {
        case 0: 
            drawMainMenu(graphics);
            break;

        case 1: 
            drawRecords(graphics);
            break;

        case 2: 
            drawDifficulty(graphics);
            break;

        case 3: 
            drawHelp(graphics);
            break;

        case 4: 
            drawAbout(graphics);
            break;

        case 5: 
            drawDeleteConfirm(graphics);
            break;

        case 7: 
            drawMainMenu(graphics);
            break;
        }
    }

    /**
     * Runs on every update while screen 7 is on top, so the launch call repeats each frame until
     * the screen changes.
     */
    public static final void openGameScreen()
    {
        GameState.launch(CMIDlet.midlet, GameState.moreGamesUrl);
    }

    /**
     * Runs each time the records screen is entered; loadResources is called before records is read
     * for the list size.
     */
    public static final void initGameResources()
    {
        GameState.loadResources();
        GameState.scrollList = new ScrollList(GameState.records.length, 10);
        GameState.digitImage = UiDraw.loadImage("shizi", true);
        GameState.fontImage = UiDraw.loadImage("font", true);
    }

    private static final void updateRecords()
    {
        if (Input.isPressed(131072))
        {
            popScreen();
            pushScreen(0);
        }
    }

    /**
     * Rows are 20 pixels apart, with the rank at x 70, the record's [1] value at x 120 and its [2]
     * value drawn from digitImage at x 180; the row count comes from scrollList, set up by
     * initGameResources.
     */
    private static final void drawRecords(final Graphics graphics)
    {
        graphics.fillRect(0, 0, 120, 320);
        graphics.fillRect(120, 0, 120, 320);
        graphics.setClip(0, 0, 320, 240);
        graphics.drawImage(GameState.backgroundImage, 160, 0, 17);

        // An empty records array shows a notice instead of rows.
        if (GameState.records.length != 0)
        {
            for (byte rows = GameState.scrollList.count(), idx = 0; idx < rows; idx++)
            {
                graphics.setColor(16777215);
                UiDraw.drawText(graphics, new StringBuffer().append(idx + 1).append(" ").toString(), 70, 17 + idx * 20, 0, 16579514, 6369797);
                GameState.drawRecordValue(graphics, GameState.records[idx][1], new int[] { 0, 120, 20 + idx * 20, 55, 12 }, 0);
                UiDraw.drawNumber(graphics, GameState.digitImage, GameState.records[idx][2], new int[] { 0, 180, 20 + idx * 20, 55, 12 }, 6, 9);
                graphics.setClip(0, 0, 320, 240);
            }
        }
        else
        {
            graphics.drawString("没有任何记录快玩游戏留下的记录", 160, 120, 17);
        }

        UiDraw.drawText(graphics, "返回", 286, 219, 0, 16579514, 6369797);
    }

    /**
     * Back saves options before leaving; either toggle key flips hardMode once per press.
     */
    private static final void updateDifficulty()
    {
        if (Input.isPressed(131072))
        {
            GameState.saveOptions();
            popScreen();
            pushScreen(0);
        }
        else if (Input.isPressed(262656) || Input.isPressed(512))
        {
            GameState.hardMode = !GameState.hardMode;
        }
    }

    /**
     * Shows one of two labels for hardMode, centred at (160, 140).
     */
    public static final void drawDifficulty(final Graphics graphics)
    {
        graphics.drawImage(GameState.backgroundImage, 160, 0, 17);
        graphics.setColor(16770218);

        if (GameState.hardMode)
            graphics.drawString("难度：困难", 160, 140, 17);
        else
            graphics.drawString("难度：容易", 160, 140, 17);

        UiDraw.drawText(graphics, "返回", 286, 219, 0, 16579514, 6369797);
    }

    /**
     * Loads once; later calls keep the existing images until releaseButtonImages clears them.
     */
    public static final void loadButtonImages()
    {
        if (buttonImages == null)
        {
            buttonImages = new Image[buttonImageNames.length];

            for (int i = 0; i < buttonImages.length; i++)
                buttonImages[i] = UiDraw.loadImage(buttonImageNames[i], true);
        }
    }

    /**
     * Drops every reference, and a later loadButtonImages then loads the images again.
     */
    public static final void releaseButtonImages()
    {
        if (buttonImages != null)
        {
            for (int i = 0; i < buttonImages.length; i++)
            {
                if (buttonImages[i] != null)
                    buttonImages[i] = null;
            }

            buttonImages = null;
        }
    }
}
