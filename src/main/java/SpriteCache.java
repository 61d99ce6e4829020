/*
 * Builds animations from packed sprite data and keeps them in two static tables keyed by the
 * decimal id string. spriteCache holds constructed SpriteCache objects, and imageCache holds image
 * arrays keyed by image id. getSprite returns a cached sprite or builds one, and the constructor
 * fills the inherited paths and frames before fetching its images through loadImages.
 * unloadSprite, unloadExcept and clearCaches remove entries, so the next request reloads them.
 * Sprites whose data names the same image id share one cached image array.
 */
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public class SpriteCache extends Animation {
    public static Hashtable spriteCache = new Hashtable();
    public static Hashtable imageCache = new Hashtable();
    /**
     * Ids checked by unloadExcept; while null, unloadExcept removes nothing.
     */
    public static int[] loadedIds = null;

    private ImageLoader loader = new ImageLoader();



    public static void clearCaches()
    {
        loadedIds = null;
        imageCache.clear();
        spriteCache.clear();
    }
    
    /**
     * Unloads each id in loadedIds that keepIds does not contain, scanning keepIds once per id.
     * For loadedIds {1, 2, 3} and keepIds {2}, ids 1 and 3 are unloaded.
     */
    public static void unloadExcept(int[] keepIds)
    {
        int i;
        int j;
        if(loadedIds != null)
        {
            int unloadedCount = 0;
            for(i = 0; i < loadedIds.length; i++)
            {
                boolean keep = false;
                for(j = 0; j < keepIds.length; j++)
                {
                    if(loadedIds[i] != keepIds[j])
                        continue;
                    keep = true;
                    break;
                }

                if(!keep)
                {
                    unloadSprite(loadedIds[i]);
                }
            }

        }
    }

    /**
     * Ids 54 and 55 resolve to 53, so all three return the same cached object.
     */
    public static Animation getSprite(int spriteId)
    {
        // 54、55 与 53 共用同一精灵
        if(spriteId == 54 || spriteId == 55)
            spriteId = 53;
        String spriteKey = String.valueOf(spriteId);
        if(!spriteCache.containsKey(spriteKey))
        {
            SpriteCache spriteCache1 = new SpriteCache("sprite", spriteId);
            spriteCache.put(spriteKey, spriteCache1);
            return spriteCache1;
        } else
        {
            return (SpriteCache)spriteCache.get(spriteKey);
        }
    }

    /**
     * The key is the image id alone, so a later call with that id returns the first array whatever
     * imgPath or loadIndex it passes.
     */
    public static final Image[] loadImages(String imgPath, int imgId, int loadIndex)
    {
        String imageKey = String.valueOf(imgId);
        if(!imageCache.containsKey(imageKey))
        {
            String sImagePath = "/" + imgPath + "/img" + imgId + ".c";
            ImageLoader loader1 = new ImageLoader();
            Image images[] = null;
            if(imgId == 0){
                // Image id 0 gets five more slots than it loads; for loadIndex 151 the array has
                // 156 entries.
                images = new Image[loadIndex+5];
                loader1.loadImages(images, sImagePath, 0, loadIndex);
            }else{
                images = new Image[loadIndex];
                loader1.loadImages(images, sImagePath, 0, loadIndex);
            }
            imageCache.put(imageKey, images);
            return images;
        } else
        {
            return (Image[])imageCache.get(imageKey);
        }
    }

    /**
     * Both tables use one key, so the images removed are those cached under an image id equal to
     * spriteId.
     */
    public static final void unloadSprite(int spriteId)
    {
        String spriteKey = String.valueOf(spriteId);
        if(spriteCache.containsKey(spriteKey))
            spriteCache.remove(spriteKey);
        if(imageCache.containsKey(spriteKey))
            imageCache.remove(spriteKey);
    }

    public SpriteCache(String spritePath, int spriteId)
    {
        int count = 0;
        int imageIndex = 0;
        // Sprite 0 joins the primary and secondary lookup tables into paths, primary first. For
        // example, 10 primary and 5 secondary entries give 15 paths, with the secondary ones at 10
        // to 14.
        if(spriteId == 0)
        {
            imageIndex = 0;
            count = 151;
            int pathsData[][][] = LookupTables.getPrimaryTable();
            int frameData[][][] = LookupTables.getSecondaryTable();
            this.paths = new int[pathsData.length + frameData.length][][];
            for(int i = 0; i < pathsData.length; i++){
                this.paths[i] = pathsData[i];
            }
            for(int i = 0; i < frameData.length; i++){
                this.paths[i + pathsData.length] = frameData[i];
            }
            

            this.frames = TileData.getFrameTable();
        } else
        if(spriteId == 50)
        {
            // Sprite 50 takes its tables from LevelData and 69 images from image id 50.
            imageIndex = 50;
            count = 69;
            this.paths = LevelData.getPathData();
            this.frames = LevelData.getFrameData();
        } else
        {
            // 数据文件：第1项为图片编号和帧数，其后依次为路径表和帧表
            String spriteDataPath = "/" + spritePath + "/data" + spriteId + ".c";
            // Records are read in order from 1: record 1 holds image id and count, and record 2
            // the path count n. Records 3 to n + 2 are the paths, then one record gives the frame
            // count m and m frame records follow. With n = 3, the frame count is record 6.
            int paramIndex = 1;
            int spriteData[] = loader.readInts(paramIndex++, spriteDataPath);
            imageIndex = spriteData[0];
            count = spriteData[1];
            spriteData = loader.readInts(paramIndex++, spriteDataPath);
            int len = spriteData[0];
            this.paths = new int[len][][];
            for(int i = 0; i < len; i++)
            {
                this.paths[i] = loader.readIntArrays(paramIndex++, spriteDataPath);
            }

            spriteData = loader.readInts(paramIndex++, spriteDataPath);
            len = spriteData[0];
            // A frame count of 0 leaves frames unassigned here.
            if(len > 0)
            {
                this.frames = new int[len][][];
                for(int i = 0; i < len; i++)
                {
                    this.frames[i] = loader.readIntArrays(paramIndex++, spriteDataPath);
                }

            }
            spriteData = null;
        }

        // Goes through the shared image cache, so count takes effect only for the first sprite
        // that asks for this image id.
        this.images = loadImages(spritePath, imageIndex, count);
    }

}
