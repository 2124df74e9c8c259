/*
 * Supplies one ViewPager page per banner, each an ImageView that opens the banner's link_url in a
 * viewer when tapped. The image is fetched from img_url on a background thread, decoded to a
 * bitmap and handed back to the view's thread with post. The pager adds each page to its container
 * in instantiateItem and removes it in destroyItem. The ImageView itself serves as the page's key
 * object.
 */
package kr.e777.daeriya.jang1345.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import kr.e777.daeriya.jang1345.vo.BannerVO;

/**
 * A page per banner: its image, loaded from img_url; a tap opens link_url.
 */
public class BannerListAdapter extends PagerAdapter {

    private Context mCtx;
    private ArrayList<BannerVO> bannerList;

    public BannerListAdapter(Context context, ArrayList<BannerVO> bannerList) {
        this.mCtx = context;
        this.bannerList = bannerList;
    }

    @Override
    public int getCount() { return bannerList.size(); }

    /**
     * The key returned by instantiateItem is the view itself, so comparing identity is enough.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) { return view == object; }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final BannerVO vo = bannerList.get(position);
        final ImageView imageView = new ImageView(mCtx);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCtx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(vo.link_url)));
            }
        });
        // Network I/O is refused on the main thread, so the download runs on its own thread. A
        // failed download only prints the stack trace and leaves the page blank.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try(InputStream in = new URL(vo.img_url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // Views may only be changed on their UI thread, hence the post.
                    imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
