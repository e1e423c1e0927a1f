package com.hp.clustermonitor.applet.properties;

/**
 * Row and column (error code) of the first invalid field of a property sheet;
 * (0, 0) when every field is valid.
 */
public class ErrorRowCol {
  private int row;
  private int col;

  public ErrorRowCol(int row, int col) {
    this.row = row;
    this.col = col;
  }

  public int getRow() {
    return row;
  }

  public int getCol() {
    return col;
  }
}
