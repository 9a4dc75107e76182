/*
 * Splits display data into pages for the expression panels. getGifPages clears the shared gifPages
 * list and refills it from parallel arrays that share one index, and setExpressions cuts an
 * ExpressionBean list into fixed-size chunks.
 */
package app.emoji;

import com.veldania.common.module.ExpressionBean;
import com.veldania.common.module.GifBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示表情分页管理类
 */
public class GifPager {
    public static GifPager instance;
    public List<List<GifBean>> gifPages = new ArrayList<List<GifBean>>();
    public static int pageSize = 10;

    /**
     * 构建表情数据
     */
    private List<List<GifBean>> buildGifPages(int pageSize, String[] gifRealNames,String[] gifids,String[] gifNames,String[] gifs,int[] drawables){
        // Integer division runs before 0.5 is added, so Math.round gives length/pageSize + 1
        // pages: 25 items at size 10 give 3 pages of 10, 10 and 5, and 20 items also give 3, the
        // last one empty.
        int totalPage = (int) Math.round(gifRealNames.length / pageSize + 0.5);
        for (int i=0;i<totalPage;i++){

            List<GifBean> temp = new ArrayList<GifBean>();
            for (int j=0;j<gifRealNames.length;j++){
                GifBean bean = new GifBean();
                // From page 1 on, pos starts at i*(pageSize-1), and the checks keep only pos in
                // [i*pageSize, (i+1)*pageSize) and below the array length; on page 1 with size 10,
                // j runs 1..10 to reach items 10..19.
                int pos = (i>0) ? (i*(pageSize-1) + j) : j;
                if (i>0) {
                    if (pos<gifRealNames.length) {
                        if (j>(i-1)  && (pos>=i*pageSize && pos<(i+1)*pageSize)) {
                            bean.setGifRealName(gifRealNames[pos]);
                            bean.setGifName(gifNames[pos]);
                            bean.setGifid(gifids[pos]);
                            bean.setGifDrawableId(drawables[pos]);
                            temp.add(bean);
                        }
                    }
                } else {
                    if (j<pageSize){
                        bean.setGifRealName(gifRealNames[pos]);
                        bean.setGifName(gifNames[pos]);
                        bean.setGifid(gifids[pos]);
                        bean.setGifDrawableId(drawables[i*(pageSize-1) + j]);
                        temp.add(bean);
                    }
                }
            }
            gifPages.add(temp);
        }
        return gifPages;
    }

    public static GifPager getInstance(){
        if (instance == null){
            instance = new GifPager();
        }
        return instance;
    }

    /**
     * page is the chunk size, not an index. The chunk count is rounded up, so 25 items at 10 give
     * [0,10), [10,20) and [20,25); an empty list gives an empty result, and page 0 throws
     * ArithmeticException. The chunks are subList views of the given list.
     */
    public List<List<ExpressionBean>> setExpressions(int page,List<ExpressionBean> expressions){
        if(expressions == null){
            return null;
        }
        List<List<ExpressionBean>> ray = new ArrayList<List<ExpressionBean>>();
        int array_size = expressions.size() % page == 0 ? expressions.size() / page : (expressions.size() / page + 1);
        for (int i = 0; i < array_size - 1; i++) {
            ray.add(expressions.subList(i * page, (i + 1) * page));
        }
        if (array_size > 0) ray.add(expressions.subList((array_size - 1) * page, expressions.size()));
        return ray;
    }


    public List<List<GifBean>> getGifPages(int pageSize, String[] gifRealNames,String[] gifids,String[] gifNames,String[] gifs,int[] drawables){
        // Cleared first because buildGifPages appends to the shared field and returns that same
        // list.
        gifPages.clear();
        return buildGifPages(pageSize,gifRealNames,gifids,gifNames,gifs,drawables);
    }
}
