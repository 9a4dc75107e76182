/*
 * Shows a share dialog whose gallery banner pages through invite cards over a background image.
 * Each card shows the current user's nickname, invite code, masked mobile number and a QR code for
 * an invite registration URL. bindView fills the dialog's shared list with four fixed image URLs
 * and hands the list to ShareBannerAdapter. It also reloads the background from that list whenever
 * a page is selected. Both adapters overwrite the dialog's inviteCode and inviteUrl on every bind,
 * so these fields hold the values of the last page bound.
 */
package com.veldania.fenrolia.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.listener.OnPageChangeListener;
import com.veldania.common.db.SYUserManager;
import com.veldania.common.module.User;
import com.veldania.fenrolia.R;
import com.veldania.fenrolia.glide.GlideUtil;

import app.network.ServerUrls;
import app.util.BitmapUtil;
import app.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class ShareBoardDialog extends BaseDialog {
  public Context mContext;
  public Banner viewpagerShare;
  public ImageView ivShareBoardBG;
  public ShareAdsAdapter shareAdsAdapter;
  public String inviteCode;
  public String inviteUrl;
  public List<String> list = new ArrayList<>();
  public String showType = "1";

  /**
   * Stores the context and show type; the banner contents come from bindView, not from this
   * constructor.
   */
  public ShareBoardDialog(Context context, ArrayList lists, String type) {
    showType = type;
    mContext = context;
  }

  @Override public void bindView(View view) {
    ivShareBoardBG = view.findViewById(R.id.ivShareBoardBG);
    viewpagerShare = view.findViewById(R.id.viewpagerShare);

    // Clearing first keeps the list at exactly four entries if bindView runs again; page positions
    // index into this list.
    list.clear();
    list.add("https://img.alicdn.com/bao/uploaded/i4/2107752594/O1CN01MeZNIg1V263U6XgVb_!!0-item_pic.jpg");
    list.add("https://img.alicdn.com/bao/uploaded/i2/2081314055/O1CN01y62k2e1fpEqBEVaxJ_!!0-item_pic.jpg");
    list.add("https://img.alicdn.com/bao/uploaded/i1/2123446495/O1CN017AGrh11xqlEwdp4NZ_!!0-item_pic.jpg");
    list.add("https://img.alicdn.com/bao/uploaded/i2/2081314055/O1CN01h6fx091fpEq5Mxb4T_!!0-item_pic.jpg");

    // The background starts on the first card's image so it matches the page shown before any
    // selection event.
    GlideUtil.getInstance()
        .loadImage(mContext, ivShareBoardBG, list.get(0),
            225.0F);
    ShareBannerAdapter shareBannerAdapter = new ShareBannerAdapter(list);
    // Auto-looping is off, so the banner advances only when the user swipes.
    viewpagerShare.setAdapter(shareBannerAdapter,false);
    viewpagerShare.isAutoLoop(false);//禁止自动轮播
    viewpagerShare.setBannerGalleryEffect(20,20);//画廊模式
    viewpagerShare.setOnBannerListener(new OnBannerListener() {
      @Override public void OnBannerClick(Object data, int position) {
        Log.i("ShareBoard", "OnBannerClick==" + position);
      }
    });
    viewpagerShare.addOnPageChangeListener(new OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset,
          int positionOffsetPixels) {
      }

      // Keeps the background in step with the card, e.g. selecting page 2 loads the third URL into
      // ivShareBoardBG.
      @Override public void onPageSelected(int position) {
        GlideUtil.getInstance()
            .loadImage(mContext, ivShareBoardBG, list.get(position),
                125.0F);

        Log.i("ShareBoard", "onPageSelected==" + position);
      }

      @Override public void onPageScrollStateChanged(int state) {
      }
    });
  }

  @Override public int getLayoutRes() {
    return R.layout.dialog_share_board;
  }

  /**
   * PagerAdapter over the same item layout as the banner; pages are keyed by their own inflated
   * view.
   */
  public class ShareAdsAdapter extends PagerAdapter {
    public ArrayList<String> items = new ArrayList<>();

    public ShareAdsAdapter() {
    }

    /**
     * Returns null for any index outside the list, e.g. 4 or -1 with four items.
     */
    public String getItem(int position) {
      if (items != null && items.size() > position && position >= 0) {
        return items.get(position);
      }
      return null;
    }

    /**
     * Copies the entries into its own list and refreshes; a null or empty argument leaves the
     * adapter with no pages.
     */
    public void setItems(List<String> items) {
      if (this.items == null) {
        this.items = new ArrayList<>();
      }
      this.items.clear();
      if (items != null && items.size() > 0) {
        this.items.addAll(items);
      }
      notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }

    @Override
    public int getCount() {
      return items.size();
    }

    /**
     * Unlike getCount, yields 0 rather than touching a null list.
     */
    public int getRealCount() {
      return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      // instantiateItem returns the page view itself as the key, so identity comparison is enough.
      return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      // Without a current user, the page keeps the layout's default texts and no QR code.
      View convertView = LayoutInflater.from(mContext)
          .inflate(R.layout.item_share_viewpage, null);
      TextView nickNameView = convertView.findViewById(R.id.tvNickName);
      TextView inviteCodeView = convertView.findViewById(R.id.tvInviteCode);
      TextView phoneView = convertView.findViewById(R.id.tvInvitePhone);
      ImageView inviteQrView = convertView.findViewById(R.id.ivShareInvite);
      User user = SYUserManager.getInstance().getCurrentUser();
      if (user != null) {
        inviteCode = user.getInviteCode();
        inviteCodeView.setText(inviteCode);
        nickNameView.setText(user.getNickName() + "的邀请码");
        // Masks the middle four of eleven consecutive digits, e.g. "13812345678" becomes
        // "138****5678"; shorter numbers are left as they are.
        phoneView.setText(user.getMobile().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));

        inviteUrl =
            ServerUrls.getYdyBaseUrl() + "GfH5/register?inviteCode=" + inviteCode
                + "&appName=com.mideto.sharingwealth";
        // A failure building the QR bitmap is only logged, and the image view keeps its previous
        // content.
        try {
          Bitmap bitmap = BitmapUtil.createQrCode(inviteUrl,
              DensityUtil.dpToPx(getContext(), 100.0F));
          if (bitmap != null) {
            inviteQrView.setImageBitmap(bitmap);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      // The view is inflated without a parent, so it has to be added to the container here before
      // it is returned.
      container.addView(convertView);

      return convertView;
    }
  }

  public class ShareBannerAdapter extends BannerAdapter<String, ShareViewHolder> {
    //该构造方法中，传入List<T> datas
    public ShareBannerAdapter(List<String> mDatas) {
      super(mDatas);
    }

    //更新数据
    public void updateData(List<String> data) {
      mDatas.clear();
      mDatas.addAll(data);
      notifyDataSetChanged();
    }


    //重写onCreateHolder，然后自定义成自己的ViewHolder即可
    @Override public ShareViewHolder onCreateHolder(ViewGroup parent, int viewType) {
      View convertView = LayoutInflater.from(mContext)
          .inflate(R.layout.item_share_viewpage, null);
      // Inflating with a null parent drops the root's layout params, so the page is set to fill
      // the banner explicitly.
      ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

      convertView.setLayoutParams(params);

      return new ShareViewHolder(convertView);
    }

    @Override
    public void onBindView(ShareBoardDialog.ShareViewHolder holder, String data, int position,
        int size) {
      // The card image and QR code are loaded only when a user is signed in; otherwise the holder
      // shows the layout defaults.
      User user = SYUserManager.getInstance().getCurrentUser();
      if (user != null) {
        inviteCode = user.getInviteCode();
        holder.inviteCodeView.setText(inviteCode);
        holder.nickNameView.setText(user.getNickName() + "的邀请码");
        holder.phoneView.setText(user.getMobile().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));

        inviteUrl =
            ServerUrls.getYdyBaseUrl() + "GfH5/register?inviteCode=" + inviteCode
                + "&appName=com.mideto.sharingwealth";
        GlideUtil.getInstance()
            .loadCornerImage(mContext, holder.boardBgView, data,
                20, true, true, false, false);
        try {
          // The QR code is sized at 100dp converted to pixels for the current screen.
          Bitmap bitmap = BitmapUtil.createQrCode(inviteUrl,
              DensityUtil.dpToPx(getContext(), 100.0F));
          if (bitmap != null) {
            holder.inviteQrView.setImageBitmap(bitmap);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Looks up the card's child views once per holder so that binding does no further searches.
   */
  public class ShareViewHolder extends RecyclerView.ViewHolder {
    public TextView nickNameView;
    public TextView inviteCodeView;
    public TextView phoneView;
    public ImageView inviteQrView ;
    public ImageView boardBgView;
    public ShareViewHolder(@NonNull View itemView) {
      super(itemView);
      nickNameView = (TextView) itemView.findViewById(R.id.tvNickName);
      inviteCodeView = (TextView) itemView.findViewById(R.id.tvInviteCode);
      phoneView = (TextView) itemView.findViewById(R.id.tvInvitePhone);
      inviteQrView = (ImageView) itemView.findViewById(R.id.ivShareInvite);
      boardBgView = (ImageView) itemView.findViewById(R.id.ivShareBoardBG);
    }


  }
}
