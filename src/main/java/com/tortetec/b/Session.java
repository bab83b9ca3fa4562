/*
 * Drives one game run as a list of steps over a Game board and a HudOverlay built together in the
 * constructor. process is the per-frame path: it pushes the stored state through the board and
 * overlay. It ends the run once the board reports a status other than -9, and otherwise lets the
 * current step's evaluate decide whether to advance or redraw. Steps get their index from addStep,
 * and stepIndex only grows, through advance.
 */
package com.tortetec.b;

import com.tortetec.render.Painter;
import com.tortetec.vectorace.game.Canvas2;
import com.tortetec.vectorace.game.overlay.HudOverlay;
import com.tortetec.vectorace.game.model.Game;
import com.tortetec.vectorace.game.model.LineStyle;
import com.tortetec.vectorace.game.model.Palette;
import com.tortetec.vectorace.game.model.PlayerStyle;
import com.tortetec.vectorace.game.model.ResultLineStyle;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

/**
 * The Session class ties a game board, its overlay and a list of steps together.
 * <p>
 * It provides logic for:
 * <ul>
 *     <li>Forwarding input to the board and the overlay</li>
 *     <li>Tracking the current step</li>
 *     <li>Reacting to the board's status and the step's evaluation</li>
 * </ul>
 */
public class Session {

    private Canvas2 canvas;
    private InputRouter router;
    private Game board;
    private HudOverlay overlay;
    private List steps;
    private int stepIndex;
    private boolean finished;
    private int state;

    public Session(Canvas2 pCanvas, int pOriginX, int pOriginY, int pCellWidth, int pCellHeight, 
                    Painter pPainter, Document pDoc,  
                    Palette pPalette, PlayerStyle pFirstPlayerStyle, PlayerStyle pSecondPlayerStyle,  
                    LineStyle pWallStyle, ResultLineStyle pCurvedWallStyle, String pFirstPlayerName, String pSecondPlayerName, 
                    String pFirstPlayerIcon, String pSecondPlayerIcon, int pTailLength, boolean pBasicMode) {
        this.canvas = pCanvas;
        this.router = new InputRouter(pOriginX, pOriginY, pCellWidth, pCellHeight);
        this.board = new 
            Game(pPainter, pDoc, pPalette, pFirstPlayerStyle, pSecondPlayerStyle, pWallStyle, pCurvedWallStyle, pFirstPlayerName, pSecondPlayerName, pFirstPlayerIcon, pSecondPlayerIcon, pTailLength, pBasicMode);
        this.overlay = new HudOverlay(pPainter);
        this.board.lockNavigation(this.overlay);
        this.steps = new ArrayList();
        this.stepIndex = 0;
        this.finished = false;
        this.state = -3;
    }

    /**
     * The board gets the value first; the overlay is then refreshed from the board and gets the
     * same value, so it reflects the board's new state.
     */
    private void routeInput(int pV) {
        this.router.sendTo(pV, this.board);
        this.overlay.refresh(this.board);
        this.router.sendTo(pV, this.overlay);
    }

    private int currentStatus() {
        return this.board.computeStatus();
    }

    public Canvas2 getCanvas() {
        return this.canvas;
    }

    public void setState(int pState) {
        this.state = pState;
    }

    /**
     * The index is the step's list position, so the first step gets 0 and matches stepIndex when
     * it becomes current.
     */
    public void addStep(Action pAct) {
        pAct.setIndex(this.steps.size());
        this.steps.add(pAct);
    }

    public void load(Document pDoc) {
        this.board.loadXml(pDoc);
    }

    public boolean sendInput(int pState, double pX, double pY) {
        boolean accepted;
        // Pointer input reaches the board only while the overlay accepts hit tests; the return
        // value tells the caller whether it was passed on.
        if (!this.overlay.isHitTestEnabled()) {
            accepted = false;
        } else {
            this.board.handleInput(pState, pX, pY);
            accepted = true;
        }

        return accepted;
    }

    public Action currentStep() {
        // Throws once advance has moved stepIndex past the last added step, or when no step was
        // added.
        return (Action) this.steps.get(this.stepIndex);
    }

    public void dispatch(int pV) {
        this.router.sendTo(pV, this.board);
    }

    public void advance() {
        ++this.stepIndex;
    }

    public boolean canProceed(int pV) {
        // Short-circuit evaluation means the board's handleCommand runs only while the overlay
        // accepts hit tests, and a result of -7 from it means false.
        return this.overlay.isHitTestEnabled() && this.board.handleCommand(pV) != -7;
    }

    public int evaluate(int pV) {
        return ((Action) this.steps.get(this.stepIndex)).evaluate(pV);
    }

    public void process() {
        Painter painter = this.board.getController();
        // An inactive step skips input routing and the status check and goes straight to
        // evaluation.
        if (((Action) this.steps.get(this.stepIndex)).isActive()) {
            this.routeInput(this.state);
            if (!this.finished) {
                int status = this.currentStatus();
                if (status == -9) {
                    // A status of -9 means no decision yet, so pending penalties are only shown;
                    // the other branch commits them once.
                    this.board.showPendingPenalties();
                } else {
                    // Freezes the overlay, records finished so this branch never repeats, moves to
                    // the next step and redraws, returning before the step is evaluated.
                    this.overlay.setHitTestEnabled(false);
                    this.overlay.setUpdatable(false);
                    this.board.commitPendingPenalties();
                    this.finished = true;
                    this.advance();
                    painter.redraw();
                    return;
                }
            }
        }

        // On -14, the step advances unless the run is finished, in which case the painter only
        // returns the result. On -13, the painter redraws without advancing.
        int outcome = this.evaluate(-5);
        switch (outcome) {
            case -14:
                if (!this.finished) {
                    this.advance();
                    painter.redraw();
                } else {
                    painter.returnResult();
                }
                break;
            case -13:
                painter.redraw();
                break;
            default:
        }
    }

    public Game getBoard() {
        return this.board;
    }

    public HudOverlay getOverlay() {
        return this.overlay;
    }

    public String describe() {
        // Concatenating with an empty string turns a null result into the text "null".
        return "" + this.board.toXml();
    }
}
