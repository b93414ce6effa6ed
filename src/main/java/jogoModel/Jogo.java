package jogoModel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A puzzle tile: the number of the place it belongs to, and its colour when no image is shown.
 */
public class Jogo implements Parcelable {
	public int number;
	public int color;

	public Jogo(int number, int color) {
		this.number = number;
		this.color = color;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order must match createFromParcel.
		dest.writeInt(number);
		dest.writeInt(color);
	}

	public static final Parcelable.Creator<Jogo> CREATOR = new Parcelable.Creator<Jogo>() {
		@Override
		public Jogo createFromParcel(Parcel source) {
			// Java evaluates arguments left to right, so the first int read becomes number, as it
			// was written.
			return new Jogo(source.readInt(), source.readInt());
		}

		@Override
		public Jogo[] newArray(int size) {
			return new Jogo[size];
		}
	};
}
