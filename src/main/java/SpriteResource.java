/*
 * Loads sprite data from resource files and keeps the results in two static tables shared by all
 * instances. The data is frame part tables, optional extra tables and an image array, cached as
 * sprites and as image arrays, each keyed by the id as a decimal string. getSprite builds a
 * SpriteResource on first request and returns the cached one afterwards. The constructor reads its
 * tables row by row through ImageLoader and then fetches images through loadImages. clearAll,
 * releaseUnused, releaseSprite and releaseImage remove entries, so the next request reloads them
 * from the files.
 */
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public class SpriteResource extends Level
{
  public static Hashtable spriteCache = new Hashtable();
  public static Hashtable imageCache = new Hashtable();
  /**
   * The list releaseUnused compares against. While it is null, releaseUnused does nothing.
   */
  public static int[] loadedIds;
  private ImageLoader loader = new ImageLoader();

  public static void clearAll()
  {
    loadedIds = null;
    imageCache.clear();
    spriteCache.clear();
  }

  public static void releaseUnused(int ids[])
  {
    // Example: loadedIds {1, 2, 3} with ids {2} releases sprites 1 and 3 and keeps 2. loadedIds
    // itself is not changed.
    if (loadedIds != null)
    {
      int found = 0;
      for (int j = 0; ; j++)
      {
        if (j >= loadedIds.length)
        {
          return;
        }
        found = 0;
        for (int k = 0; ; k++)
        {
          if (k >= ids.length)
          {
            // found is set only when loadedIds[j] appears somewhere in ids, so matched ids are kept.
            if (found != 0)
              break;
            releaseSprite(loadedIds[j]);
            break;
          }
          if (loadedIds[j] == ids[k])
          {
            found = 1;
            break;
          }
        }
      }
    }
  }

  public static Level getSprite(int id)
  {
    // Sprites and image arrays use the same key text, which lets releaseSprite remove both for one
    // id.
    String key = String.valueOf(id);
    if (!spriteCache.containsKey(key))
    {
      System.out.println(new StringBuffer("加载").append(id).append("资源").toString());
      SpriteResource sprite = new SpriteResource("sprite", id);
      spriteCache.put(key, sprite);
      return sprite;
    }
    return (SpriteResource)spriteCache.get(key);
  }

  public static final Image[] loadImages(String folder, int id, int count)
  {
    System.out.println(new StringBuffer("加载").append(id).append("图片资源").toString());
    Image[] images = null;
    String key = String.valueOf(id);
    if (!imageCache.containsKey(key))
    {
      // Example: folder "sprite" and id 12 give the path "/sprite/img12.c".
      String path = new StringBuffer("/").append(folder).append("/img").append(id).append(".c").toString();
      ImageLoader imageLoader = new ImageLoader();
      // Id 0 gets five slots beyond count that loadImages does not fill, so they stay null here.
      if (id == 0)
      {
        images = new Image[5 + count];
        // Only the first count entries are read from the file, and the array is cached even if
        // loading fills none of them.
        imageLoader.loadImages(images, path, 0, count);
      }
      else
      {
        images = new Image[count];
        imageLoader.loadImages(images, path, 0, count);
      }
      imageCache.put(key, images);
      return images;
    }
    System.out.println(new StringBuffer().append(id).append("  已经 存在了").toString());
    return (Image[])imageCache.get(key);
  }

  public static final void releaseImage(int id)
  {
    // these ids share their image set with another id
    if (id == 207)
      id = 103;
    else if ((id == 205) || (id == 204))
      id = 105;
    String key = String.valueOf(id);
    if (imageCache.containsKey(key))
      imageCache.remove(key);
  }

  public static final void releaseSprite(int id)
  {
    String key = String.valueOf(id);
    if (spriteCache.containsKey(key))
      spriteCache.remove(key);
    // This removes images stored under the sprite id, which are a sprite's own images only when
    // its header's image id equals that id.
    if (imageCache.containsKey(key))
      imageCache.remove(key);
  }

  public SpriteResource(String folder, int id)
  {
    // Id 0 is built from three files. The frame tables of data0_0 and data0_1 are joined in that
    // order, and data0_2 supplies the extra tables.
    if (id == 0)
    {
      String path = new StringBuffer("/").append(folder).append("/data0_0.c").toString();
      int row = 1;
      // Row 1 holds the image id and image count, and row 2 holds the table count. Each following
      // row holds one grid.
      int[] header = this.loader.getValues(row, path);
      int imageId = header[0];
      int imageCount = header[1];
      row++;
      int[] countRow = this.loader.getValues(row, path);
      row++;
      int count = countRow[0];
      Vector tables = new Vector();
      for (int i = 0; i < count; i++)
      {
        tables.addElement(this.loader.getGrid(row, path));
        row++;
      }
      String extraPath = new StringBuffer("/").append(folder).append("/data0_1.c").toString();
      row = 1;
      int[] extraCountRow = this.loader.getValues(row, extraPath);
      row++;
      int extraCount = extraCountRow[0];
      for (int i = 0; i < extraCount; i++)
      {
        tables.addElement(this.loader.getGrid(row, extraPath));
        row++;
      }
      // The Vector lets the two files' table counts be added before the array size is known.
      this.frameParts = new int[tables.size()][][];
      for (int i = 0; i < tables.size(); i++)
      {
        this.frameParts[i] = (int[][])tables.elementAt(i);
      }
      String animationPath = new StringBuffer("/").append(folder).append("/data0_2.c").toString();
      row = 1;
      int[] animationCountRow = this.loader.getValues(row, animationPath);
      row++;
      int animationCount = animationCountRow[0];
      // With a count of zero or less, extraParts keeps its inherited value.
      if (animationCount > 0)
      {
        this.extraParts = new int[animationCount][][];
        for (int i = 0; i < animationCount; i++)
        {
          this.extraParts[i] = this.loader.getGrid(row, animationPath);
          row++;
        }
      }
      this.frames = loadImages(folder, imageId, imageCount);
      return;
    }
    // Other ids read a single file, for example "/sprite/data7.c". Its rows hold the header, the
    // frame count, the frame grids, the extra count and the extra grids, in that order.
    String path = new StringBuffer("/").append(folder).append("/data").append(id).append(".c").toString();
    int row = 1;
    int[] header = this.loader.getValues(row, path);
    int imageId = header[0];
    int imageCount = header[1];
    row++;
    int[] frameCountRow = this.loader.getValues(row, path);
    row++;
    int frameCount = frameCountRow[0];
    this.frameParts = new int[frameCount][][];
    for (int i = 0; i < frameCount; i++)
    {
      this.frameParts[i] = this.loader.getGrid(row, path);
      row++;
    }
    // The extra count is the row right after the last frame grid, so row must advance exactly once
    // per grid read above.
    int[] animationCountRow = this.loader.getValues(row, path);
    row++;
    int animationCount = animationCountRow[0];
    if (animationCount > 0)
    {
      this.extraParts = new int[animationCount][][];
      for (int i = 0; i < animationCount; i++)
      {
        this.extraParts[i] = this.loader.getGrid(row, path);
        row++;
      }
    }
    this.frames = loadImages(folder, imageId, imageCount);
  }
}
