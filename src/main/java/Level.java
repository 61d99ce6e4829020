/*
 * Loads a sprite's frame images and part tables from resource files, and caches loaded sprites by
 * id. ImageLoader reads the data file line by line: a frame count, then a part count followed by
 * that many grids, then an extra-part count and its grids. The images come from the matching img
 * file.
 */
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public class Level
{
  public static Hashtable cache = new Hashtable();

  public Image[] frames;
  public int[][][] frameParts;
  public int[][][] extraParts;
  private ImageLoader loader;

  /**
   * Loads the sprite on first request and stores it under the decimal id string. Later calls
   * return the same object until releaseSprite removes it.
   */
  public static Level getSprite(int id) {
    String key = String.valueOf(id);
    if (!cache.containsKey(key)) {
      Level sprite = new Level("sprite", id);
      cache.put(key, sprite);
      return sprite;
    }
    return (Level)cache.get(key);
  }

  public static void releaseSprite(int id) {
    String key = String.valueOf(id);
    if (cache.containsKey(key))
      cache.remove(key);
  }

  public Level()
  {
  }

  public Level(Image[] images, int[][][] fParts, int[][][] eParts)
  {
    this.frames = images;
    this.frameParts = fParts;
    this.extraParts = eParts;
  }

  public Level(String folder, int index)
  {
    this.loader = new ImageLoader();
    String filePath = new StringBuffer().append("/").append(folder).append("/data").append(index).append(".c").toString();
    int lineIndex = 1;
    int frameCount = loader.getValues(lineIndex, filePath)[0];
    lineIndex++;

    int[] tmp = loader.getValues(lineIndex, filePath);
    lineIndex++;
    int partCount = tmp[0];
    this.frameParts = new int[partCount][][];

    for (int i = 0; i < partCount; i++) {
      this.frameParts[i] = loader.getGrid(lineIndex, filePath);
      lineIndex++;
    }

    // sprite 0 reads its extra parts from the first line of sprite 1's data
    if (index == 0) {
      filePath = new StringBuffer().append("/").append(folder).append("/data").append(1).append(".c").toString();
      lineIndex = 0;
    }

    tmp = loader.getValues(lineIndex, filePath);
    lineIndex++;
    int extraCount = tmp[0];
    // With zero extras, extraParts stays null.
    if (extraCount > 0) {
      this.extraParts = new int[extraCount][][];
      for (int i = 0; i < extraCount; i++) {
        this.extraParts[i] = this.loader.getGrid(lineIndex, filePath);
        lineIndex++;
      }

    }

    // One image per frame, using the count read from the first line.
    this.frames = new Image[frameCount];
    String imagePath = new StringBuffer().append("/").append(folder).append("/img").append(index).append(".c").toString();
    this.loader.loadImages(this.frames, imagePath, 0, this.frames.length);
  }
}
