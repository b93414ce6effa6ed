package model;

/**
 * The app's settings row: the background image, kept as the text of its drawable id.
 */
public class Settings2 {
	private long id;
	/**
	 * Text of a drawable id; readers parse it with Integer.parseInt.
	 */
	private String backgroundId;

	public Settings2(long id, String backgroundId) {
		this.id = id;
		this.backgroundId = backgroundId;
	}

	public long getId() {
		return id;
	}

	public String getBackgroundId() {
		return backgroundId;
	}

	/**
	 * Changes only this object; SettingsDao.update stores it.
	 */
	public void setBackgroundId(String backgroundId) {
		this.backgroundId = backgroundId;
	}
}
