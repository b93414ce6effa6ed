/*
 * Draws and plays a sliding-tile puzzle on a square grid. Each tile is a Jogo holding its solved
 * index (number) and a random opaque color, and one null slot is the empty space. startGame builds
 * and shuffles a 4x4 board, or adopts a given array, and sets emptyIndex and wrongTiles. Touch
 * input must arrive as onPress, then onScroll, then onRelease: press picks a tile in the empty
 * slot's row or column, scroll drags it, and release slides the line of tiles. slideTilesTo keeps
 * wrongTiles current, so checkFinished can detect a solved board and fill the empty slot.
 */
package talvaZa;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Chronometer;

import util.ArrayUtils;

import br.com.velvero.torcidabayern.R;

import java.util.Random;

import jogoModel.Jogo;

public class JogoView extends View{
    /**
     * Only enableHints sets this, so tiles are drawn as colored rectangles until hints are
     * enabled.
     */
    boolean showImage;
    boolean showNumbers;
    boolean showGrid;
    /**
     * Read only by startGame when it builds a board: 0 starts the empty slot at index 0, 1 at the
     * last index, and any other value at a random index.
     */
    public int mode;

    /**
     * Row-major, so index = row * gridSize + column, and it holds tileCount entries.
     */
    Jogo[] tiles;
    Bitmap image;

    int numberColor;
    int numberTextSize;
    int gridColor;
    /**
     * Always gridSize * gridSize.
     */
    int tileCount;
    public int gridSize;
    /** The index of the empty tile. */
    int emptyIndex;
    /** The index of the currently selected tile. */
    int selectedIndex;
    /** The number of wrong tiles. */
    int wrongTiles;
    /** Used for displaying the numbers and the grid. */
    Paint paint;
    /**
     * Set by placeEmptyTile and cleared by startGame. While it is true, checkFinished returns true
     * without looking at wrongTiles.
     */
    private boolean finished;
    /**
     * Resource id of the picture, passed to loadScaledBitmap.
     */
    private int imagemSelecionadaJogo;

    /**
     * Used only by enableHints, so startGame must supply it before hints are enabled.
     */
    Chronometer timer;

    /**
     * The last pointer position seen. The offsets hold the accumulated drag, clamped by onScroll
     * to at most one tile.
     */
    float touchStartX;
    float touchStartY;
    float offsetX;
    float offsetY;

    public void setImagemSelecionadaJogo(int imagemSelecionadaJogo) {
        this.imagemSelecionadaJogo = imagemSelecionadaJogo;
    }

    /**
     * Counts the number of the wrong tiles. A wrong tile is not on the correct
     * position.
     */
    private void countWrongTiles() {
        // Only adds to wrongTiles, never resets it, so the caller must zero it first. The null
        // empty slot is skipped and never counts as wrong.
        for (int i = 0; i < tileCount; i++) {
            Jogo tile = tiles[i];
            if (tile != null) {
                if (tile.number != i) {
                    wrongTiles++;
                }
            }
        }
    }

    /** Returns the tile index for the specified location. */
    private int tileIndexAt(float x, float y) {

        // Tile sizes are whole pixels, because getTileWidth and getTileHeight divide ints.
        float tileWidth = getTileWidth();
        float tileHeight = getTileHeight();

        // x and y are screen coordinates, so the view's on-screen origin is subtracted. For
        // example, with the view at (0,100) and 100px tiles on a 4-grid, (250,430) gives column 2,
        // row 3, index 14. Out-of-range values are clamped to the nearest edge tile.
        int[] location = new int[2];
        getLocationOnScreen(location);
        int column = (int) ((x - location[0]) / tileWidth);
        int row = (int) ((y - location[1]) / tileHeight);

        if (column >= gridSize) {
            column = gridSize - 1;
        } else if (column < 0) {
            column = 0;
        }

        if (row >= gridSize) {
            row = gridSize - 1;
        } else if (row < 0) {
            row = 0;
        }

        return row * gridSize + column;
    }

    /**
     * Decodes the resource and scales it to cover the wanted box while keeping its aspect ratio,
     * so one side matches and the other is equal or larger. wantedWidth and wantedHeight must be
     * positive, since they are integer divisors.
     */
    public static Bitmap loadScaledBitmap(Context context, int resId, int wantedWidth, int wantedHeight) {
        Resources r = context.getResources();
        BitmapFactory.Options options = new BitmapFactory.Options();

        // The first decode only fills outWidth and outHeight and returns no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(r, resId, options);

        options.inJustDecodeBounds = false;

        // Integer division, for example 1000x2000 wanted at 400x600 gives max(2,3) = 3.
        options.inSampleSize = Math.max(options.outWidth / wantedWidth, options.outHeight / wantedHeight);

        int divideW = wantedWidth;
        int divideH = wantedHeight;

        // For example, a 1000x2000 source at 400x600 gives ratio 0.4 and scaledHeight 800, so the
        // result is 400x800. A 1000x1200 source gives 480, which is too short, so it becomes
        // 500x600.
        if(options.outWidth < options.outHeight) {
            float ratio = (float)wantedWidth / (float)options.outWidth;
            int scaledHeight = (int) Math.ceil(options.outHeight * ratio);

            if(scaledHeight < wantedHeight) {
                ratio = (float)wantedHeight / (float)scaledHeight;
                divideW = (int) Math.ceil(wantedWidth * ratio);
            } else {
                divideH = scaledHeight;
            }
        } else {
            float ratio = (float)wantedHeight / (float)options.outHeight;
            int scaledWidth = (int) Math.ceil(options.outWidth * ratio);

            if(scaledWidth < wantedWidth) {
                ratio = (float)wantedWidth / (float)scaledWidth;
                divideH = (int) Math.ceil(wantedHeight * ratio);
            } else {
                divideW = scaledWidth;
            }
        }

        Bitmap bitmap = BitmapFactory.decodeResource(r, resId, options);

        return Bitmap.createScaledBitmap(bitmap, divideW, divideH, false);
    }

    /**
     * Returns the height of each tile.
     */
    private float getTileHeight() {
        // Integer division before the float widening, so any leftover pixels are dropped.
        return getHeight() / gridSize;
    }

    /**
     * Returns the width of each tile.
     */
    private float getTileWidth() {
        return getWidth() / gridSize;
    }

    /**
     * Initializes the paint object. This object is used for drawing the
     * numbers and the grid.
     */
    private void initPaint() {
        setFocusable(true);
        paint = new Paint();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
    }

    /**
     * Returns true if the tile at the specified index is in the same row or
     * column as the empty tile.
     */
    private boolean isAdjacentToEmpty(int index) {
        // True for any tile in the same row or column as the empty slot, not only its direct
        // neighbors. With gridSize 4 and emptyIndex 5, both 7 and 13 qualify. The empty slot
        // itself is excluded.
        return (index / gridSize == emptyIndex / gridSize || index % gridSize == emptyIndex	% gridSize)
                && index != emptyIndex;
    }

    /**
     * Constructs a new JogoView.
     */
    public JogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    /**
     * Puts a tile whose number equals emptyIndex into the empty slot, which completes the picture,
     * then marks the game finished and redraws the whole view.
     */
    private void placeEmptyTile() {
        finished = true;
        Random r = new Random();
        int color = r.nextInt();
        color |= 0xFF000000;
        tiles[emptyIndex] = new Jogo(emptyIndex, color);
        invalidate();
    }

    /**
     * Redraws the full column holding emptyIndex, with one pixel of margin on each side. After a
     * slide or drag, that column contains every tile that moved.
     */
    private void invalidateColumn() {
        int w = (int) getTileWidth();
        int c = emptyIndex % gridSize * w;
        invalidate(c - 1, 0, c + w + 1, getBottom());
    }

    private void invalidateRow() {
        int h = (int) getTileHeight();
        int r = emptyIndex / gridSize * h;
        invalidate(0, r - 1, getRight(), r + h + 1);
    }

    /**
     * Walks the empty slot one step at a time until it reaches index, swapping it with the
     * neighbor on its path. Index must share a row or column with emptyIndex; otherwise nothing
     * happens.
     */
    private void slideTilesTo(int index) {
        if (index / gridSize == emptyIndex / gridSize) {
            if (emptyIndex < index) {
                while (emptyIndex < index) {
                    // After the swap, tiles[emptyIndex] holds the tile that moved. If its number
                    // equals its new slot, it became correct. If its number equals the slot it
                    // just left, it was correct and now is not.
                    tiles = ArrayUtils.swap(tiles, emptyIndex, emptyIndex + 1);
                    if (tiles[emptyIndex].number == emptyIndex) {
                        wrongTiles--;
                    } else if (tiles[emptyIndex].number == emptyIndex + 1) {
                        wrongTiles++;
                    }
                    emptyIndex++;
                }
            } else {
                while (emptyIndex > index) {
                    tiles = ArrayUtils.swap(tiles, emptyIndex, emptyIndex - 1);
                    if (tiles[emptyIndex].number == emptyIndex) {
                        wrongTiles--;
                    } else if (tiles[emptyIndex].number == emptyIndex - 1) {
                        wrongTiles++;
                    }
                    emptyIndex--;
                }
            }
            invalidateRow();
        } else if (index % gridSize == emptyIndex % gridSize) {
            if (emptyIndex < index) {
                while (emptyIndex < index) {
                    tiles = ArrayUtils.swap(tiles, emptyIndex, emptyIndex
                            + gridSize);
                    if (tiles[emptyIndex].number == emptyIndex) {
                        wrongTiles--;
                    } else if (tiles[emptyIndex].number == emptyIndex + gridSize) {
                        wrongTiles++;
                    }
                    emptyIndex += gridSize;
                }
            } else {
                while (emptyIndex > index) {
                    tiles = ArrayUtils.swap(tiles, emptyIndex, emptyIndex
                            - gridSize);
                    if (tiles[emptyIndex].number == emptyIndex) {
                        wrongTiles--;
                    } else if (tiles[emptyIndex].number == emptyIndex - gridSize) {
                        wrongTiles++;
                    }
                    emptyIndex -= gridSize;
                }
            }
            invalidateColumn();
        }
    }

    /**
     * Checks if the game is finished.
     */
    public boolean checkFinished() {
        // The first call that sees wrongTiles at zero fills the empty slot. Later calls return
        // through the finished flag.
        if (finished) {
            return true;
        }
        if (wrongTiles == 0) {
            placeEmptyTile();
            return true;
        }
        return false;
    }

    /**
     * The drag follows the empty slot's column first, then its row. Each event adds the movement
     * since the last event.
     */
    public void onScroll(float x, float y) {
        if (selectedIndex < 0) {
            return;
        }
        int w = (int) getTileWidth();
        int h = (int) getTileHeight();
        if (selectedIndex % gridSize == emptyIndex % gridSize) {
            // The change since the last event is added, and the position stored below.
            offsetY += (y - touchStartY);
            // A tile below the empty slot can only move up, so offsetY is kept in [-h, 0]. A tile
            // above it is kept in [0, h]. For example, with h = 100, dragging 130px upward stops
            // at -100.
            if (selectedIndex > emptyIndex) {
                if (offsetY > 0) {
                    offsetY = 0;
                } else if (Math.abs(offsetY) > h) {
                    offsetY = -h;
                }
            } else {
                if (offsetY < 0) {
                    offsetY = 0;
                } else if (offsetY > h) {
                    offsetY = h;
                }
            }
            touchStartY = y;
            invalidateColumn();
        } else if (selectedIndex / gridSize == emptyIndex / gridSize) {
            offsetX += (x - touchStartX);
            if (selectedIndex > emptyIndex) {
                if (offsetX > 0) {
                    offsetX = 0;
                } else if (Math.abs(offsetX) > w) {
                    offsetX = -w;
                }
            } else {
                if (offsetX < 0) {
                    offsetX = 0;
                } else if (offsetX > w) {
                    offsetX = w;
                }
            }
            touchStartX = x;
            invalidateRow();
        }
    }

    public void onRelease(float x, float y) {
        // A drag past half a tile commits the slide. With 100px tiles, an offset of 60 slides and
        // 40 does not. Otherwise only a redraw is requested, which draws the tiles back in place
        // since selectedIndex is cleared.
        if (selectedIndex != -1
                && ((Math.abs(offsetX) > getTileWidth() / 2) || (Math
                .abs(offsetY) > getTileHeight() / 2))) {
            slideTilesTo(selectedIndex);
        } else {
            if (selectedIndex % gridSize == emptyIndex % gridSize) {
                invalidateColumn();
            } else if (selectedIndex / gridSize == emptyIndex / gridSize) {
                invalidateRow();
            }
        }
        selectedIndex = -1;
    }

    /**
     * Tiles outside the empty slot's row and column give -1, so the later scroll and release do
     * nothing. The offsets restart at zero for each press.
     */
    public void onPress(float x, float y) {
        int index = tileIndexAt(x, y);
        selectedIndex = isAdjacentToEmpty(index) ? index : -1;
        touchStartX = x;
        touchStartY = y;
        offsetX = 0;
        offsetY = 0;
    }

    public Bitmap getCurrentImage() {
        return image;
    }

    public int getImagemSelecionadaJogo() {
        return imagemSelecionadaJogo;
    }

    public Jogo[] getTiles() {
        return tiles;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Ignored while a drag is in progress. 0 slides the tile below the empty slot into it, 1 the
     * one above, 2 the one to the right, and 3 the one to the left. Moves past an edge and other
     * values do nothing.
     */
    public void moveEmptyTile(int direction) {
        if (selectedIndex >= 0) {
            return;
        }
        switch (direction) {
            case 0:
                if (emptyIndex + gridSize < tileCount) {
                    slideTilesTo(emptyIndex + gridSize);
                }
                break;
            case 1:
                if (emptyIndex - gridSize >= 0) {
                    slideTilesTo(emptyIndex - gridSize);
                }
                break;
            case 2:
                // False when the empty slot is in the last column, which keeps the move from
                // wrapping to the next row.
                if ((emptyIndex + 1) % gridSize != 0) {
                    slideTilesTo(emptyIndex + 1);
                }
                break;
            case 3:
                if (emptyIndex % gridSize != 0) {
                    slideTilesTo(emptyIndex - 1);
                }
                break;
        }
    }

    public void startGame(Jogo[] tiles, int mode, Chronometer cronometro) {
        wrongTiles = 0;
        timer = cronometro;
        // Must be cleared before the shuffle below, because moveEmptyTile returns early while a
        // tile is selected.
        selectedIndex = -1;
        finished = false;
        this.mode = mode;
        if (tiles == null) {
            if (getWidth() > 0 && getHeight() > 0) {
                // Skipped before layout. onMeasure loads the image once the size is known.
                image = loadScaledBitmap(getContext(), imagemSelecionadaJogo, getWidth(), getHeight());
            }

            gridSize = 4;
            tileCount = gridSize * gridSize;
            Random r = new Random();

            this.tiles = new Jogo[tileCount];

            // Every tile starts on its own index, so the board begins solved with wrongTiles at 0.
            // The shuffle below keeps the count through slideTilesTo.
            for (int i = 0; i < tileCount; i++) {
                int color = r.nextInt();
                color |= 0xFF000000;
                this.tiles[i] = new Jogo(i, color);
            }

            switch (this.mode) {
                case 0:
                    emptyIndex = 0;
                    break;
                case 1:
                    emptyIndex = tileCount - 1;
                    break;
                default:
                    emptyIndex = r.nextInt(tileCount);
                    break;
            }

            this.tiles[emptyIndex] = null;

            // 400 random moves of the empty slot. Moves that hit an edge are skipped, so fewer may
            // take place.
            for (int i = 0; i < gridSize * 100; i++) {
                int rand = r.nextInt(4);
                moveEmptyTile(rand);
            }
        } else {
            this.tiles = tiles;
            tileCount = tiles.length;
            // The array length is expected to be a perfect square. If no entry is null, emptyIndex
            // keeps its previous value.
            gridSize = (int) Math.sqrt(tileCount);
            countWrongTiles();
            for (int i = 0; i < tileCount; i++) {
                if (tiles[i] == null) {
                    emptyIndex = i;
                    break;
                }
            }
        }
        // The shuffle can land on a solved board, or a given board can already be solved. Either
        // way, it is finished at once.
        if (wrongTiles == 0) {
            placeEmptyTile();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Decodes and scales the picture at the current view size on every draw.
        image = loadScaledBitmap(getContext(), imagemSelecionadaJogo, getWidth(), getHeight());
        if(this.image == null || this.image.isRecycled()) {
            image = loadScaledBitmap(getContext(), imagemSelecionadaJogo, getWidth(), getHeight());
        }

        float w = getTileWidth();
        float h = getTileHeight();
        for (int i = 0; i < tileCount; i++) {
            int c = i % gridSize;
            int r = i / gridSize;
            float left = c * w;
            float top = r * h;
            if (tiles[i] != null) {
                // During a drag, tiles between the selected tile and the empty slot move with it.
                // Those in the shared column get offsetY, and those in the shared row get offsetX.
                // The untouched offset stays at 0 from onPress.
                if (selectedIndex != -1) {
                    int min = Math.min(selectedIndex, emptyIndex);
                    int max = Math.max(selectedIndex, emptyIndex);
                    int minC = min % gridSize;
                    int minR = min / gridSize;
                    int maxC = max % gridSize;
                    int maxR = max / gridSize;
                    if (r >= minR && r <= maxR) {
                        if (c == minC) {
                            top += offsetY;
                        }
                    }
                    if (c >= minC && c <= maxC) {
                        if (r == minR) {
                            left += offsetX;
                        }
                    }
                }

                if(showImage) {
                    // hack to only draw the correct part of the image
                    int dx = (image.getWidth() - getWidth()) / 2;
                    int dy = (image.getHeight() - getHeight()) / 2;
                    int sc = tiles[i].number % gridSize;
                    int sr = tiles[i].number / gridSize;
                    int tsx = (int) (sc * w) + dx;
                    int tsy = (int) (sr * h) + dy;
                    Rect src = new Rect(tsx, tsy, (int) (tsx + w), (int) (tsy + h));
                    Rect dest = new Rect((int) left, (int) top, (int) (left + w), (int) (top + h));
                    canvas.drawBitmap(image, src, dest, paint);
                } else {
                    paint.setColor(tiles[i].color);
                    canvas.drawRect(left, top, left + w, top + h, paint);
                }

                // The shadow applies to the numbers and the grid. It is removed at the end so the
                // next tile's picture or rectangle has none.
                paint.setShadowLayer(1, 1, 1, Color.BLACK);

                if (showNumbers) {
                    paint.setColor(numberColor);
                    paint.setTextSize(numberTextSize);
                    // Shown one-based, as 1 to tileCount.
                    String number = String.valueOf(tiles[i].number + 1);
                    canvas.drawText(number, left + w / 2, top + h / 2, paint);
                }

                if (showGrid) {
                    // Four segments for the top, left, right and bottom edges, with the right and
                    // bottom edges one pixel inside the tile.
                    float[] grid = { left, top, left + w - 1, top, left, top,
                            left, top + h - 1, left + w - 1, top, left + w - 1,
                            top + h - 1, left, top + h - 1, left + w - 1,
                            top + h - 1 };
                    paint.setColor(gridColor);
                    canvas.drawLines(grid, paint);
                }

                paint.setShadowLayer(0, 0, 0, 0);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // Loads the picture at the measured size, but only when both sides are positive.
        if(width > 0 && height > 0) {
            image = loadScaledBitmap(getContext(), imagemSelecionadaJogo, width, height);
            if (image == null || image.isRecycled()) {
                image = loadScaledBitmap(getContext(), imagemSelecionadaJogo, width, height);
            }
        }
    }

    /**
     * Enable hints. Shows the numbers and the grid on the image.
     */
    public void enableHints() {
        // Requires timer, so it must be called after startGame. requestLayout leads to a new
        // measure, which reloads the image.
        showNumbers = true;
        showGrid = true;
        numberColor = getResources().getColor(R.drawable.default_fg_color);
        gridColor = getResources().getColor(R.drawable.default_fg_color);
        showImage = true;
        timer.setTextColor(getResources().getColor(R.drawable.default_fg_color));
        numberTextSize = 20;
        timer.setVisibility(View.VISIBLE);
        requestLayout();
    }

}
