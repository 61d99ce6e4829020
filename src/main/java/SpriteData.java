/*
 * Loads sprite data and image arrays from resource files and keeps them in two static caches, each
 * keyed by the decimal string of an id. getSprite returns a cached SpriteData or builds one; the
 * constructor reads frame tables and optional extra tables from a data file, then fetches its
 * images through loadImages. removeSprite deletes one key from both caches. unloadUnused does this
 * for every id in loadedIds that is absent from a given list, and clearCaches empties everything.
 */
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public class SpriteData extends Asset {
    public static Hashtable spriteCache = new Hashtable();
    public static Hashtable imageCache = new Hashtable();
    public static int[] loadedIds;
    private ImageLoader loader;

    public static void clearCaches()
    {
        loadedIds=null;
        imageCache.clear();
        spriteCache.clear();
    }
    public static void unloadUnused(int[] p_id)
    {
        // When loadedIds is null nothing is removed; otherwise p_id must be non-null.
        if(loadedIds != null)
        {
            for(int i=0;i<loadedIds.length;++i)
            {
                boolean find=false;
                for(int j=0;j<p_id.length;++j)
                {
                    if(loadedIds[i] == p_id[j])
                    {
                        find=true;
                        break;
                    }
                }
                // Duplicate ids in loadedIds only repeat a removal that then finds nothing.
                if(!find)
                {

                    removeSprite(loadedIds[i]);
                }
            }
        }
    }

    public static Asset getSprite(int p_id) {
        // 54、55 与 53 共用资源
        if(p_id==54||p_id==55)p_id=53;
        // After remapping, getSprite(55) looks up and stores under key "53", so all three ids
        // share one object.
        int id2 = p_id;
        String key = String.valueOf(p_id);
        SpriteData s = null;
        if (!spriteCache.containsKey(key)) {
            System.out.println("加载"+id2+"资源");
            s = new SpriteData("sprite", p_id);
            System.out.println("加载"+id2+"资源完毕");
            spriteCache.put(key, s);
        } else {
            s = (SpriteData) spriteCache.get(key);
        }
        return s;
    }

    /**
     * Images are cached by index alone, so a later call with another filePath or imgCount gets the
     * first array back.
     */
    public static final Image[] loadImages(String filePath, int index, int imgCount) {
        System.out.println("加载"+index+"图片资源");
        ImageLoader loader = null;
        String path = null;
        Image[] imgs = null;
        String key = String.valueOf(index);
        if (!imageCache.containsKey(key)) {
            // For example, filePath "sprite" and index 3 give "/sprite/img3.c".
            path = new StringBuffer("/").append(filePath).append("/img")
                    .append(index).append(".c").toString();
            loader = new ImageLoader();
            imgs = null;
            if (index == 0) {// 编号 0 的图片数组多留 5 个空位
                imgs = new Image[imgCount + 5];
                loader.load(imgs, path, 0, imgCount);
            } else {
                imgs = new Image[imgCount];
                loader.load(imgs, path, 0, imgCount);
            }
            imageCache.put(key, imgs);
        } else {
            System.out.println(index+"  已经 存在了");
            imgs = (Image[]) imageCache.get(key);
        }
        return imgs;
    }

    /**
     * Sprite ids and image indexes share one key form, so this drops any image array whose index
     * equals the sprite id.
     */
    public static final void removeSprite(int index) {
        String key = String.valueOf(index);
        System.out.println("删除 sprite " + key);
        if (spriteCache.containsKey(key)) {
            spriteCache.remove(key);
        }
        if (imageCache.containsKey(key)) {
            imageCache.remove(key);
        }
    }

    public SpriteData(String filePath, int index) {
        this.loader = new ImageLoader();
        System.out.println("加载"+index+"数据资源");
        String path = new StringBuffer("/").append(filePath).append("/data")
                .append(index).append(".c").toString();
        // Records are read in sequence from 1, and dataid advances once per record, so the read
        // order must match the file layout.
        int dataid = 1;
        int[] playerDataInfo = this.loader.readInts(dataid++, path);
        int imgIdx = playerDataInfo[0];// 对应图片数据id
        int imgNum = playerDataInfo[1];// 图片数量
        playerDataInfo = this.loader.readInts(dataid++, path);
        int aniSize = playerDataInfo[0];// 取得数据中动作数量
        this.frameData = new int[aniSize][][];
        for (int i = 0; i < aniSize; i++) {
            this.frameData[i] = this.loader.readIntTable(dataid++, path);
        }
        playerDataInfo = this.loader.readInts(dataid++, path);
        int bonesNum=playerDataInfo[0];
        // With a count of zero, extraData keeps whatever value it already had.
        if(bonesNum>0){
            extraData=new int[bonesNum][][];
            for(int i=0;i<bonesNum;++i){
                extraData[i]=loader.readIntTable(dataid++,path);
            }
        }
        // This goes through the shared image cache, so sprites naming the same image index reuse
        // one array.
        this.images = loadImages(filePath, imgIdx, imgNum);
    }

}
