/*
 * Shows the album's media in a ViewPager, one item per page, each page an ImageView that Glide
 * fills from the file. The adapter builds and removes pages as the pager asks for them, from a
 * list read once in onCreate. Tapping a video hands it to another app through a content URI.
 */
package nz.co.zenmeto.genie.activity.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.List;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.activity.base.SyrpBaseActivity;
import nz.co.zenmeto.genie.data.gallery.Album;
import nz.co.zenmeto.genie.data.gallery.AlbumManager;
import nz.co.zenmeto.genie.data.gallery.Media;
import nz.co.zenmeto.genie.databinding.ActivitySingleMediaGalleryBinding;

/**
 * Pages through the album one media at a time, starting at the album's current media. A video
 * shows a still and opens in the system player when tapped.
 */
public class SingleMediaGalleryActivity extends SyrpBaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        final ActivitySingleMediaGalleryBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_single_media_gallery);
        // The album and its list are taken at this moment; a later fetch makes a new Album and
        // leaves this list as it is, so new captures do not show here.
        final Album album = AlbumManager.getInstance().getSyrpAlbum();
        final List<Media> media = album.getMedia();

        binding.activitySingleMediaPager.setAdapter(new PagerAdapter()
        {
            @Override
            public int getCount()
            {
                return media.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object)
            {
                // instantiateItem returns the view itself as the page key, so an identity check is
                // enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position)
            {
                final Media item = media.get(position);
                final ImageView imageView = new ImageView(container.getContext());
                // The signature ties the cached image to the file's modification time, so a
                // rewritten file is loaded again instead of being shown from the cache.
                Glide.with(container.getContext()).load(item.getUri()).signature(item.getSignature()).fitCenter().into(imageView);

                if (item.isVideo())
                {
                    imageView.setOnClickListener(view -> playVideo(item));
                }
                // The adapter must add the view to the container itself before returning it.
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object)
            {
                container.removeView((View) object);
            }
        });
        // Set after the adapter, since the pager needs the count to accept the position; false
        // jumps straight there without animating through earlier pages.
        binding.activitySingleMediaPager.setCurrentItem(album.getCurrentPhotoIndex(), false);
    }

    private void playVideo(Media media)
    {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        // The file is shared through a content URI from the app's FileProvider, whose authority is
        // the package name plus .fileprovider and has to match the provider's declaration; the
        // read grant lets the player open it.
        intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", media.getFile()), "video/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }
}
