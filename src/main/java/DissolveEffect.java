/*
 * Covers the screen with 16 px squares in a diagonal sweep, using per-cell counters and a front
 * that advances one step per call, capped once it has passed the last cell.
 */
import javax.microedition.lcdui.Graphics;

public class DissolveEffect {
    private int cellWidth;
    private int cellHeight;
    final int rows;
    private final int columns;
    private short frame;
    private byte[][] cells;
    private int fillColor;
    
    public DissolveEffect(final int width, final int height) {
        this.cellWidth = 16;
        this.cellHeight = 16;
        this.fillColor = 0;
        this.columns = width / this.cellWidth;
        // Columns round down but rows round up: 240 by 320 gives 15 columns and 20 rows, while a
        // height of 330 gives 21 rows.
        this.rows = ((height % this.cellHeight != 0) ? (height / this.cellHeight + 1) : (height / this.cellHeight));
        this.cells = new byte[this.rows][this.columns];
    }
    
    public void renderDissolve(final Graphics graphics, final int n, final int n2) {
        graphics.setColor(this.fillColor);
        int cellSize = 16;
        final int halfCell = cellSize >> 1;
        for (int i = 0; i < this.cells.length; ++i) {
            for (int j = 0; j < this.cells[i].length; ++j) {
                // A cell counts once frame has reached i + j. Once its count passes 16, it
                // is pinned at 16 and painted as a square centred on its grid corner.
                if (i + j <= this.frame && ++this.cells[i][j] > cellSize) {
                    this.cells[i][j] = (byte)(cellSize = 16);
                    graphics.fillRect(j * cellSize - halfCell, i * cellSize - halfCell, this.cells[i][j], this.cells[i][j]);
                }
            }
        }
        if (++this.frame > this.rows + this.columns) {
            this.frame = (short)(this.rows + this.columns);
        }
    }
}
