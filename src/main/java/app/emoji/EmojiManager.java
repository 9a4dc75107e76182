/*
 * Turns emoji codes in text into inline images. getInstance builds the singleton and calls
 * loadEmojiList, which reads lines through FileUtils2.readEmojiList and hands them to loadEmojis.
 * That fills emojiCodeToResource (code to drawable name) and emojiItems, then cuts the items into
 * rowCount pages with buildPage for an emoji grid. replaceEmojiText later finds bracketed codes in
 * a string and uses the code map to lay a scaled ImageSpan over each known one. createImageText
 * works apart from all that and lays one given drawable over a whole string.
 */
package app.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.veldania.CommonAppContext;
import com.veldania.common.R;

import app.util.FileUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情管理类
 */
public class EmojiManager {
    public static EmojiManager instance;
    public List<EmojiItem> emojiItems = new ArrayList<EmojiItem>();
    /**
     * Item cells per page; buildPage adds one more cell for delete after these.
     */
    public int columnCount = 20;
    public HashMap<String,String> emojiCodeToResource = new HashMap<String, String>();
    /**
     * Where the last page stops taking items: page rowCount-1 starts at 140 and ends at 156 at
     * most.
     */
    public final int pageCapacity = 156;

    public final int rowCount = 8;
    public List<List<EmojiItem>> emojiPages = new ArrayList<List<EmojiItem>>();

    /**
     * 重新加载表情
     */
    private void loadEmojis(List<String> lines,Context ctx){
        // Only the page list is reset here; emojiItems and emojiCodeToResource keep whatever an
        // earlier load added.
        emojiPages.clear();
        if (lines==null){
            return;
        }
        try {
            for (String line : lines) {
                // Each line is "file name,code": the first field up to its last dot becomes the
                // drawable name, e.g. "a.png,[a]" gives name "a" and code "[a]". A line without a
                // comma or a dot throws, and the catch below then ends the whole load, page
                // building included.
                String[] temp = line.split(",");
                String drawable = temp[0].substring(0,temp[0].lastIndexOf("."));
                // The code is mapped before the drawable check, so a code whose drawable is
                // missing stays in the map; applyEmojiSpans looks the id up again and skips it.
                emojiCodeToResource.put(temp[1],drawable);
                int resourceId = ctx.getResources().getIdentifier(drawable,"drawable",ctx.getPackageName());
                // getIdentifier returns 0 when no drawable has that name; such lines get no
                // EmojiItem.
                if(resourceId==0){
                    continue;
                }
                EmojiItem item = new EmojiItem();
                item.setDrawableId(resourceId);
                item.setName(temp[1]);
                item.setResourceName(drawable);
                emojiItems.add(item);
            }
            // Builds rowCount pages whether or not there are enough items to fill them.
            for (int i=0 ;i<rowCount;i++){
                emojiPages.add(buildPage(i));
            }
        } catch (Exception e){
            e.printStackTrace();
        }

    }



    /**
     * 生成1页的表情
     */
    private List<EmojiItem> buildPage(int page){
        // Page p takes items from min(20p, size) to min(20p+20, size), but the last page (p = 7)
        // ends at min(156, size). With 50 items, page 2 gets items 40..49 and page 3 none; with
        // 200, page 7 gets 140..155 and later items are on no page.
        int start = Math.min(columnCount * page, emojiItems.size());
        int temp = (page == (rowCount-1))?pageCapacity:start+columnCount;
        int end = (temp > emojiItems.size())?emojiItems.size():temp;

        List<EmojiItem> perPage = new ArrayList<EmojiItem>();
        perPage.addAll(emojiItems.subList(start,end));
        // Short pages are padded with blank EmojiItems up to columnCount, so every page has
        // exactly 20 entries here and the delete cell becomes entry 21.
        if (perPage.size()<columnCount) {
            for (int i=perPage.size();i<columnCount;i++) {
                EmojiItem item = new EmojiItem();
                perPage.add(item);
            }
        }
        if (perPage.size()==columnCount) {
            EmojiItem item = new EmojiItem();
            item.setDrawableId(R.drawable.btn_msg_facedelete_selector);
            perPage.add(item);
        }
        return perPage;
    }

    public static EmojiManager getInstance(){
        if (instance == null){
            instance = new EmojiManager();
            // Nothing else loads the list, so the first use (after app start) reads asset emoji0.
            instance.loadEmojiList(CommonAppContext.sInstance);
        }
        return instance;
    }

    /**
     * 创建图文混合的
     */
    public SpannableString createImageText(Context ctx,int picId,String text){
        if (TextUtils.isEmpty(text)){
            return null;
        }
        // Empty or null text has already returned null. The picture is scaled to two thirds of its
        // intrinsic size, e.g. 60x45 becomes 40x30, and the span covers the whole text, so the
        // entire string shows as that one image.
        Drawable drawable = ctx.getResources().getDrawable(picId);
        drawable.setBounds(0,0,drawable.getIntrinsicWidth()*2/3,drawable.getIntrinsicHeight()*2/3);
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(imageSpan,0,text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 替换表情字符串 -> emoji
     */
    public SpannableString replaceEmojiText(Context ctx,String content){
        // Null content leaves sb null, and null is returned; any exception while spans are applied
        // is swallowed, so spans set before it stay.
        SpannableString sb = null;
        if(content!=null) {
            sb = new SpannableString(content);
        }
        // Matches "[", one or more characters other than "]", then "]", e.g. "[a]"; the whole
        // match, brackets included, is the key looked up in emojiCodeToResource.
        Pattern pattern = Pattern.compile("\\[[^\\]]+\\]", Pattern.CASE_INSENSITIVE);
        try {
            applyEmojiSpans(ctx,sb,pattern,0);
        } catch (Exception e) {
        }
        return sb;
    }

    /**
     * 替换表情
     */
    private void applyEmojiSpans(Context ctx,SpannableString spannable,Pattern pattern,int spanStartIndex) throws Exception {
        // The outer loop runs once per character, and each pass sets at most one span because
        // break ends the inner loop after it; the shared matcher goes on from the last match in
        // the next pass. Unknown codes, and codes whose drawable is missing, are skipped by
        // continue and stay as text.
        Matcher matcher = pattern.matcher(spannable);
        for (int i = 0; i<spannable.length(); i++) {
            while(matcher.find()){
                String text = matcher.group();
                int start = matcher.start();
                // replaceEmojiText passes 0, so no match is skipped there.
                if(start<spanStartIndex){
                    continue;
                }
                String resourceName = emojiCodeToResource.get(text);
                if (TextUtils.isEmpty(resourceName)){
                    continue;
                }
                int resourceId = ctx.getResources().getIdentifier(resourceName,"drawable",ctx.getPackageName());
                if (resourceId == 0){
                    continue;
                }
                int end = start + text.length();
                Drawable drawable = ctx.getResources().getDrawable(resourceId);
                // Both bounds use the intrinsic width, so the image is square at two thirds of it:
                // 60 px wide gives 40x40.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * 2 / 3, drawable.getIntrinsicWidth() * 2 / 3);
                ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                spannable.setSpan(imageSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            }
        }
    }




    /**
     * 加载表情列表
     */
    public void loadEmojiList(Context ctx){
        // Rebuilds the pages from the list FileUtils2 returns; a null list leaves the pages empty.
        List<String> lines = FileUtils2.readEmojiList(ctx);
        loadEmojis(lines,ctx);
    }
}
