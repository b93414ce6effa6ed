package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import br.com.velvero.torcidabayern.R;

/**
 * The gallery's images, as drawable ids.
 */
public class WallpaperAdapter extends BaseAdapter {
	/**
	 * Gallery positions index this array, so this order is the order shown.
	 */
	private static final int[] IMAGE_IDS = { R.drawable.plano_tela_1, R.drawable.plano_tela_2, R.drawable.plano_tela_3 };

	private final Context context;
	/** The gallery that shows these images, known from the first getView. */
	private AdapterView<?> gallery;

	public WallpaperAdapter(Context context) {
		this.context = context;
	}

	/** The drawable id of the image that the gallery has selected. */
	public int getSelectedImageId() {
		return IMAGE_IDS[gallery.getSelectedItemPosition()];
	}

	@Override
	public int getCount() {
		return IMAGE_IDS.length;
	}

	@Override
	public Object getItem(int position) {
		return IMAGE_IDS[position];
	}

	@Override
	public long getItemId(int position) {
		// The drawable id doubles as the row id, so ids stay stable while this array is unchanged.
		return IMAGE_IDS[position];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The parent is kept for getSelectedImageId; the cast assumes the adapter sits in an
		// AdapterView.
		gallery = (AdapterView<?>) parent;
		// A new view on every call; convertView is never reused.
		ImageView imageView = new ImageView(context);
		imageView.setImageResource(IMAGE_IDS[position]);
		// Fixed at 240 by 320 pixels; FIT_XY stretches each image to that box whatever its aspect.
		imageView.setLayoutParams(new Gallery.LayoutParams(240, 320));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		return imageView;
	}
}
