package com.ralvidor.ampmscratchpower.android.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralvidor.ampmscratchpower.android.R;
import com.ralvidor.ampmscratchpower.android.app.AmpmData;
import com.ralvidor.ampmscratchpower.android.helpers.ImageHelper;
import com.ralvidor.ampmscratchpower.android.helpers.LoopingPlayer;
import com.ralvidor.ampmscratchpower.android.helpers.ScratcherAssetHelper;
import com.ralvidor.ampmscratchpower.android.model.ScratcherAssetsResponse;

import java.util.ArrayList;
import java.util.Random;

/**
 * Customizable view to display a scratch ticket view. Observes ACTION_DOWN,
 * ACTION_MOVE and ACTION_UP touch events for scratch tickets. Monitors the
 * touch events and measures the percentage of each tile scratched.
 */
public class ScratcherView extends View {
    public static final String WIN_TILE = "win";
    // 3X3 Grid
    private static final int WIDTH = 3;
    private static final int HEIGHT = 3;
    private static final float TOUCH_TOLERANCE = 10;
    private static final int[] WIN_TILE_IDS = new int[]{
            R.drawable.win_1, R.drawable.win_2, R.drawable.win_3};

    private LoopingPlayer mLoopingPlayer;

    /**
     * When 1, the grid gets three winning tiles.
     */
    private int winningValue = -1;
    private Paint mPaint;
    /**
     * Used for clearing tile areas.
     */
    private Paint mClearPaint;
    /**
     * Used for dithering images.
     */
    private Paint mBitmapPaint;
    /**
     * Used for scratching.
     */
    private Xfermode xferMode;
    /**
     * Used to keep track of scratched pixels.
     */
    private Path mPath;
    /**
     * Used to keep track of scratched pixels.
     */
    private Bitmap pathBitmap;
    private float mX, mY;
    /**
     * Used to draw the scratched path into the path bitmap.
     */
    private Canvas pathCanvas;
    /**
     * The top layer that the user scratches off of.
     */
    private Bitmap topLayer;
    /**
     * The blending area that we unclip the scratched pixels from.
     */
    private Bitmap blendingSpace;
    /**
     * The bottom bitmap that is composited of multiple smaller bitmaps.
     */
    private Bitmap bottomLayer;
    /**
     * Stores the ticket result in a flattened manner.
     */
    private String[] mImageArray;
    private ArrayList<Point> winningCells;
    /**
     * Notified when scratching starts and stops.
     */
    private WinnerHandler winnerHandler;
    private ScratcherAssetsResponse scratcherAssets;

    public ScratcherView(Context context) {
        super(context);
        setupView();
    }

    public ScratcherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public ScratcherView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupView();
    }

    /**
     * Creates and initializes all needed objects for drawing
     * the view.
     */
    private void setupView() {
        this.scratcherAssets = AmpmData.getScratcherAssets();
        if (scratcherAssets != null
                && scratcherAssets.active
                && scratcherAssets.scratchingSound != null) {
            String asset = ScratcherAssetHelper.getScratchingSound(
                    getContext());
            this.mLoopingPlayer = new LoopingPlayer(getContext(), asset);
        } else {
            this.mLoopingPlayer = new LoopingPlayer(getContext(),
                    R.raw.scratch_sfx_original);
        }
        this.winningValue = -1;
        // Used for clearing tile areas.
        mClearPaint = new Paint();
        mClearPaint.setXfermode(new PorterDuffXfermode(
                PorterDuff.Mode.CLEAR));
        // Used to keep track of scratched pixels.
        mPath = new Path();
        // Used for dithering.
        mBitmapPaint = new Paint(Paint.DITHER_FLAG);
        // Used for scratching.
        xferMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        // Stroke used to draw the scratched path.
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        // Only alpha matters: DST_OUT and percentageTransparent both read just the alpha channel,
        // so the red is never seen.
        mPaint.setColor(0xFFFF0000);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // A 150 px brush with round caps and joins clears a wide, smooth swath per finger stroke.
        mPaint.setStrokeWidth(150);
        // in case the ticket is in a scroll view
        setOnTouchListener((v, event) -> {
            // Stops a scrolling parent from taking over the gesture mid-scratch; returning false
            // lets onTouchEvent still run.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        });
    }

    /**
     * Generates the layers to be drawn in onDraw.
     *
     * @param w    the newly laid out width
     * @param h    the newly laid out height
     * @param oldw the old measured width
     * @param oldh the old measured height
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The top layer must be built first, because blendingSpace takes its size from it.
        if (shouldRegenerateBitmap(topLayer, w, h)) {
            if (topLayer != null) {
                topLayer.recycle();
            }
            topLayer = generateTopLayer();
        }
        if (shouldRegenerateBitmap(blendingSpace, w, h)) {
            if (blendingSpace != null) {
                blendingSpace.recycle();
            }
            blendingSpace = Bitmap.createBitmap(topLayer.getWidth(),
                    topLayer.getHeight(),
                    Bitmap.Config.ARGB_8888);
            scratchPad = new Canvas(blendingSpace);
        }
        // The grid is rebuilt on every size change, so a resize reshuffles the tiles; it must run
        // before generateBackgroundImage, which reads mImageArray.
        generateGrid();
        if (shouldRegenerateBitmap(bottomLayer, w, h)) {
            if (bottomLayer != null) {
                bottomLayer.recycle();
            }
            bottomLayer = generateBackgroundImage();
        }
        // pathBitmap is always recreated, which clears all scratching done so far.
        if (pathBitmap != null) {
            pathBitmap.recycle();
        }
        pathBitmap = Bitmap.createBitmap(w, bottomLayer.getHeight(),
                Bitmap.Config.ARGB_8888);
        pathCanvas = new Canvas(pathBitmap);
    }

    /**
     * Evaluates whether or not bitmap should regenerate itself.
     *
     * @param bitmap the bitmap that is possibly outdated.
     * @param w      the newly laid out width
     * @param h      the newly laid out height
     */
    private boolean shouldRegenerateBitmap(Bitmap bitmap, int w, int h) {
        return bitmap == null
                || bitmap.isRecycled()
                || bitmap.getWidth() != w
                || bitmap.getHeight() != h;
    }

    private Canvas scratchPad;

    @Override
    protected void onDraw(Canvas c) {
        // The current stroke is redrawn into pathBitmap on every frame, so scratches accumulate
        // there; mPath itself is reset on each new touch.
        pathCanvas.drawPath(mPath, mPaint);
        // Restoring the full top layer first makes the DST_OUT pass below punch holes wherever
        // pathBitmap has any opaque pixel.
        scratchPad.drawBitmap(topLayer, 0, 0, mBitmapPaint);
        mBitmapPaint.setXfermode(xferMode);
        scratchPad.drawBitmap(pathBitmap, 0, 0, mBitmapPaint);
        // The xfermode must be cleared before drawing to the view canvas, or the bottom layer
        // would be cut out too.
        mBitmapPaint.setXfermode(null);
        // Bottom first, then the holed top layer over it, so scratched areas reveal the tiles.
        c.drawBitmap(bottomLayer, 0, 0, mBitmapPaint);
        c.drawBitmap(blendingSpace, 0, 0, mBitmapPaint);
    }

    /**
     * Used to track scratched pixels.
     *
     * @param x The x value of the event.
     * @param y The y value of the event.
     */
    private void touch_start(float x, float y) {
        // setWinnerHandler must be called before the first touch; this call has no null check,
        // unlike the one in touch_up.
        winnerHandler.didStartScratching();
        mPath.reset();
        mPath.moveTo(x, y);
        mX = x;
        mY = y;
    }

    /**
     * Used to track scratched pixels.
     *
     * @param x The x value of the event.
     * @param y The y value of the event.
     */
    private void touch_move(float x, float y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        // Moves under 10 px on both axes do not extend the path, which limits path growth and
        // drives the sound stop below.
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            if (scratcherAssets != null
                    && scratcherAssets.active == false) {
                // Velocity is horizontal travel as a fraction of the ticket width; e.g. 54 px on a
                // 1080 px ticket gives 0.05.
                mLoopingPlayer.setVelocity(dx / bottomLayer.getWidth());
            }
            // The previous point is the control point and the midpoint is the end, giving a smooth
            // curve through the touch samples.
            mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            mX = x;
            mY = y;
            mLoopingPlayer.start();
        } else {
            if (scratcherAssets != null
                    && scratcherAssets.active == false) {
                mLoopingPlayer.stop();
            }
        }
    }

    /**
     * Used to determine the ticket results.
     */
    private void touch_up() {
        // Results follow grid order. Without winningCells, the nine values are column-major (index
        // = column * 3 + row), the same order generateBackgroundImage walks mImageArray, so
        // percentages.get(k) matches itemsDisplayed[k].
        ArrayList<Double> percentTransparent = new ArrayList<>(9);
        // Integer division leaves the last width % 3 pixels of each row and height % 3 of each
        // column out of every tile; e.g. width 1000 gives tiles 333 wide and skips column 999.
        int tileWidth = bottomLayer.getWidth() / 3;
        int tileHeight = bottomLayer.getHeight() / 3;
        // if we have a cell by cell grid of winning cells, use that
        if (winningCells != null && !winningCells.isEmpty()) {
            for (Point cell : winningCells) {
                int left = cell.x * tileWidth;
                int top = cell.y * tileHeight;
                double percent =
                        percentageTransparent(left, top, tileWidth, tileHeight);
                percentTransparent.add(percent);
            }
        }
        // otherwise, analyze every tile of the grid
        else {
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    int left = i * tileWidth;
                    int top = j * tileHeight;
                    double percent =
                            percentageTransparent(left, top, tileWidth,
                                    tileHeight);
                    percentTransparent.add(percent);
                }
            }
        }
        if (winnerHandler != null) {
            // Percentages are read before the closing lineTo below is drawn, so they reflect only
            // what onDraw has already painted into pathBitmap.
            winnerHandler.didStopScratchingWithResults(percentTransparent,
                    mImageArray);
        }
        mPath.lineTo(mX, mY);
        pathCanvas.drawPath(mPath, mPaint);
        mPath.reset();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touch_start(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                touch_move(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                mLoopingPlayer.stop();
                touch_up();
                invalidate();
                break;
        }
        // Always consumes the event so that MOVE and UP keep arriving after DOWN; other actions
        // are ignored.
        return true;
    }

    /**
     * Used to return the percentage of a rectangle that is transparent in the
     * bitmap.
     *
     * @param rectX      The x value of the rectangle.
     * @param rectY      The y value of the rectangle.
     * @param rectWidth  The width of the rectangle.
     * @param rectHeight The height of the rectangle.
     * @return Percentage [0, 100] that the target rectangle is filled.
     */
    public double percentageTransparent(int rectX, int rectY,
                                        int rectWidth, int rectHeight) {
        int size = rectWidth * rectHeight;
        int[] pixels = new int[size];
        // The rectangle must lie inside pathBitmap, or getPixels throws IllegalArgumentException.
        pathBitmap.getPixels(pixels, 0, rectWidth, rectX, rectY, rectWidth,
                rectHeight);
        float filled = 0;
        for (int i = 0; i < size; i++) {
            // Arithmetic shift: a fully opaque pixel yields -1, not 255, and any partial alpha is
            // also nonzero, so only pixels with alpha exactly 0 (never stroked) are counted.
            int alpha = pixels[i] >> 24;
            if (alpha == 0) {
                filled++;
            }
        }
        // Share of untouched pixels in the rectangle; e.g. a 100x100 tile with 2500 stroked pixels
        // returns 75.0. A zero-sized rectangle gives 0f/0, which is NaN.
        return filled / size * 100.0;
    }

    /**
     * Used to register a winner listener.
     *
     * @param l Listener to notify of winning result.
     */
    public void setWinnerHandler(WinnerHandler l) {
        this.winnerHandler = l;
    }

    /**
     * Set winning value. Generates the grid if view has been measured.
     *
     * @param val The winning value [0, 1]
     */
    public void setWinningValue(int val) {
        winningValue = val;
        int width = getWidth(), height = getHeight();
        // Before the first measure only the value is stored, and onSizeChanged builds the grid
        // from it later. The top layer and scratch path are left as they are.
        if (width > 0 && height > 0) {
            generateGrid();
            if (bottomLayer != null) {
                bottomLayer.recycle();
            }
            bottomLayer = generateBackgroundImage();
        }
    }

    /**
     * Helper method to generate the top layer for the scratcher view. This is
     * the layer that must be 'scratched off.'
     *
     * @return The layer to be scratched off.
     */
    private Bitmap generateTopLayer() {
        int w = getWidth(), h = getHeight();
        // Clamps to 1x1 only when both sides are below 1; createBitmap throws on a zero dimension.
        if (w < 1 && h < 1) {
            w = h = 1;
        }
        Bitmap topLayer = Bitmap.createBitmap(w, h,
                Bitmap.Config.ARGB_8888);
        Canvas topLayerCanvas = new Canvas(topLayer);
        Bitmap tile = null;
        if (scratcherAssets != null
                && scratcherAssets.active
                && ScratcherAssetHelper.getUnscratchedTileScratcherAsset(
                getContext()) != null) {
            tile = ScratcherAssetHelper.getUnscratchedTileScratcherAsset(
                    getContext());
        } else {
            tile = BitmapFactory.decodeResource(
                    getContext().getResources(), R.drawable.scratcher_top);
        }
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                // Each cell is inset 15 px on every side, e.g. width 900 gives cells 300 wide
                // covered from i*300+15 to +270. drawToCanvas uses the same geometry, so covers
                // line up with the tiles beneath.
                int left = i * (w / 3) + 15;
                int top = j * (h / 3) + 15;
                int right = (w / 3) + left - 30;
                int bottom = (h / 3) + top - 30;
                RectF rect = new RectF(left, top, right, bottom);
                topLayerCanvas.drawBitmap(tile, null, rect, mBitmapPaint);
            }
        }
        // The tile's pixels have already been copied into topLayer, so the source can be released.
        tile.recycle();
        return topLayer;
    }

    /**
     * Generates the background image.
     *
     * @return The scratcher view's bottom layer.
     */
    private Bitmap generateBackgroundImage() {
        int width = getWidth();
        int height = getHeight();
        Bitmap finalImage = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(finalImage);
        Bitmap blankScratcherTile = BitmapFactory.decodeResource(
                getContext().getResources(), R.drawable.scratcher_placeholder);
        blankScratcherTile = resizeImageForImageView(blankScratcherTile);
        int tileIndex = 0;
        int winningItemCount = 0;
        for (int x = 0; x < 3; x++) {
            for (int y = 0; y < 3; y++) {
                drawToCanvas(x, y, width, height, blankScratcherTile,
                        canvas);
                if (WIN_TILE.equals(mImageArray[tileIndex])) {
                    if (scratcherAssets != null
                            && scratcherAssets.active) {
                        int finalX = x;
                        int finalY = y;
                        int finalWidth = width;
                        int finalHeight = height;
                        Canvas finalCanvas = canvas;
                        ImageHelper.loadBitmap(getContext(),
                                scratcherAssets.winnerTiles.get(winningItemCount),
                                bitmap -> {
                                    Bitmap image =
                                            resizeImageForImageView(bitmap);
                                    drawToCanvas(finalX, finalY, finalWidth,
                                            finalHeight, image, finalCanvas);
                                });
                        // When there are more winning cells than winnerTiles, the last winner tile
                        // is reused.
                        if (winningItemCount < (scratcherAssets.winnerTiles.size() - 1)) {
                            winningItemCount++;
                        }
                    } else {
                        Bitmap result = BitmapFactory
                                .decodeResource(getContext().getResources(),
                                        WIN_TILE_IDS[winningItemCount]);
                        result = resizeImageForImageView(result);
                        drawToCanvas(x, y, width, height, result, canvas);
                        result.recycle();
                        winningItemCount++;
                    }
                } else {
                    int finalX = x;
                    int finalY = y;
                    int finalWidth = width;
                    int finalHeight = height;
                    Canvas finalCanvas = canvas;
                    ImageHelper.loadBitmap(getContext(),
                            mImageArray[tileIndex],
                            bitmap -> {
                                Bitmap image = resizeImageForImageView(bitmap);
                                drawToCanvas(finalX, finalY, finalWidth,
                                        finalHeight, image, finalCanvas);
                            });
                }
                tileIndex++;
            }
        }
        blankScratcherTile.recycle();
        return finalImage;
    }

    /**
     * Helper method to clear a grid tile and draw an image centered in it.
     *
     * @param x      the grid location - horizontal
     * @param y      the grid location - vertical
     * @param w      the pre-calculated width
     * @param h      the pre-calculated height
     * @param image  the image to place on the canvas
     * @param canvas the canvas
     */
    private void drawToCanvas(int x, int y, int w, int h, Bitmap image,
                              Canvas canvas) {
        int left = x * (w / 3) + 15;
        int top = y * (h / 3) + 15;
        int right = (w / 3) + left - 30;
        int bottom = (h / 3) + top - 30;
        // Centers the image in the cell; e.g. a 270 px cell and a 210 px image give a 30 px
        // offset. A larger image gives a negative offset and spills past the cell.
        int extraSpaceLeft = ((right - left) - image.getWidth()) / 2;
        int extraSpaceTop = ((bottom - top) - image.getHeight()) / 2;
        // CLEAR makes the cell transparent first, so the placeholder under a later-loaded image is
        // removed.
        canvas.drawRect(left, top, right, bottom, mClearPaint);
        canvas.drawBitmap(image, left + extraSpaceLeft, top + extraSpaceTop,
                mBitmapPaint);
    }

    /**
     * Scales an image to fit a grid tile, keeping its aspect ratio.
     *
     * @param inputImage the image to scale
     */
    private Bitmap resizeImageForImageView(Bitmap inputImage) {
        Bitmap outputImage = null;
        int originalWidth = inputImage.getWidth();
        int originalHeight = inputImage.getHeight();
        int newWidth = -1;
        int newHeight = -1;
        float multFactor = -1.0F;
        if (originalHeight > originalWidth) {
            // The long side is scaled to a third of the view width minus 90; e.g. width 900 and a
            // 400x800 image give 105x210. Views narrower than 273 px produce a non-positive size,
            // which createScaledBitmap rejects.
            newHeight = getWidth() / 3 - 90;
            multFactor = (float) originalWidth / (float) originalHeight;
            newWidth = (int) (newHeight * multFactor);
        } else if (originalWidth > originalHeight) {
            newWidth = getWidth() / 3 - 90;
            multFactor = (float) originalHeight / (float) originalWidth;
            newHeight = (int) (newWidth * multFactor);
        } else if (originalHeight == originalWidth) {
            newWidth = getWidth() / 3 - 90;
            newHeight = getWidth() / 3 - 90;
        }
        outputImage =
                Bitmap.createScaledBitmap(inputImage,
                        newWidth, newHeight, false);
        return outputImage;
    }

    /**
     * Used to generate the grid to be clipped by the user. Fills six tiles
     * with random images and one with a "win" tile; the remaining two are
     * "win" tiles when the winning value is 1, random images otherwise.
     * The result is shuffled.
     */
    private void generateGrid() {
        mImageArray = new String[9];
        // Generate the list to be shuffled.
        ArrayList<Integer> tempList = new ArrayList<Integer>();
        ArrayList<String> scratcherImages = AmpmData.getScratcherImages();
        // More than three images are required; otherwise all nine entries stay null and are only
        // shuffled.
        if (scratcherImages != null && scratcherImages.size() > 3) {
            // Whole rounds of indices are added until there are at least nine; e.g. four images
            // give twelve entries, each index three times, so an image can repeat on the ticket.
            while (tempList.size() < 9) {
                for (int i = 0; i < scratcherImages.size(); i++) {
                    tempList.add(i);
                }
            }
            shuffleArray(tempList);
            // Assign values to mImage.
            mImageArray[0] = scratcherImages.get(tempList.get(0));
            mImageArray[1] = scratcherImages.get(tempList.get(1));
            mImageArray[2] = scratcherImages.get(tempList.get(2));
            mImageArray[3] = scratcherImages.get(tempList.get(3));
            mImageArray[4] = scratcherImages.get(tempList.get(4));
            mImageArray[5] = scratcherImages.get(tempList.get(5));
            // Just make 1 win.
            mImageArray[6] = WIN_TILE;
            // Any value other than 1, including the default -1, yields exactly one win tile.
            if (winningValue == 1) {
                mImageArray[7] = WIN_TILE;
                mImageArray[8] = WIN_TILE;
            } else {
                // Randomly give two images.
                mImageArray[7] = scratcherImages.get(tempList.get(6));
                mImageArray[8] = scratcherImages.get(tempList.get(7));
            }
        }
        // Shuffling spreads the win tiles randomly over the nine positions.
        shuffleArray(mImageArray);
    }

    /**
     * Randomly shuffles an ArrayList
     *
     * @param ar the list to shuffle in place
     */
    private void shuffleArray(ArrayList<Integer> ar) {
        Random rnd = new Random();
        for (int i = ar.size() - 1; i > 0; i--) {
            // nextInt(i + 1) includes i itself, which keeps every permutation equally likely
            // (Fisher-Yates).
            int index = rnd.nextInt(i + 1);
            // Simple swap
            int a = ar.get(index);
            ar.set(index, ar.get(i));
            ar.set(i, a);
        }
    }

    private void shuffleArray(String[] ar) {
        Random rnd = new Random();
        for (int i = ar.length - 1; i > 0; i--) {
            int index = rnd.nextInt(i + 1);
            // Simple swap
            String a = ar[index];
            ar[index] = ar[i];
            ar[i] = a;
        }
    }

    /**
     * The bitmaps are nulled, so the view must not draw again until onSizeChanged recreates them.
     */
    public void releaseResources() {
        mLoopingPlayer.release();
        if (pathBitmap != null) {
            pathBitmap.recycle();
            pathBitmap = null;
        }
        if (blendingSpace != null) {
            blendingSpace.recycle();
            blendingSpace = null;
        }
        if (bottomLayer != null) {
            bottomLayer.recycle();
            bottomLayer = null;
        }
        if (topLayer != null) {
            topLayer.recycle();
            topLayer = null;
        }
    }

    public void setSound(boolean enable) {
        mLoopingPlayer.setSoundOn(enable);
    }

    /**
     * Listener used to receive winner notification.
     */
    public interface WinnerHandler {
        public void didStartScratching();

        /**
         * Percentages and items share grid order; items equal to WIN_TILE mark winning cells.
         */
        public void didStopScratchingWithResults(
                ArrayList<Double> percentages,
                String[] itemsDisplayed);
    }
}
