/*
 * Describes a span by a start position, a stop position and an int type, plus a draw flag.
 */
package com.garteno.niustock.mvp.bean;

public class TextViewBen {
    private int startPosition;
    private int stopPostition;
    private int type;
    /**
     * Starts true, so a new instance is drawn until setIsDraw(false) is called.
     */
    private boolean isDraw = true;

    public int getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public int getStopPostition() {
        return stopPostition;
    }

    public void setStopPostition(int stopPostition) {
        this.stopPostition = stopPostition;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isDraw() {
        return isDraw;
    }

    public void setIsDraw(boolean isDraw) {
        this.isDraw = isDraw;
    }
}
