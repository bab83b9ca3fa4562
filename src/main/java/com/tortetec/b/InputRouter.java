package com.tortetec.b;

import com.tortetec.vectorace.game.overlay.HudOverlay;
import com.tortetec.vectorace.game.model.Game;

/**
 * InputRouter holds an area's origin and cell size and forwards
 * input values to the overlay and to the game board.
 */
public class InputRouter {

    private int originX;
    private int originY;
    private int cellWidth;
    private int cellHeight;

    /**
     * Only classes in this package can create a router. The stored origin and cell size are not
     * read by either sendTo method.
     */
    InputRouter(int pOriginX, int pOriginY, int pCellWidth, int pCellHeight) {
        this.originX = pOriginX;
        this.originY = pOriginY;
        this.cellWidth = pCellWidth;
        this.cellHeight = pCellHeight;
    }

    public void sendTo(int pInput, HudOverlay pWindow) {
        pWindow.update(pInput);
    }

    /**
     * The overload is chosen by the argument's static type.
     */
    public void sendTo(int pInput, Game pWorld) {
        pWorld.notifyActors(pInput);
    }
}
