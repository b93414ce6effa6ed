package model;

/**
 * A stored song: the name of its audio in res/raw and its lyrics.
 */
public class Song {
	private final String resourceName;
	private final String lyrics;

	/**
	 * Values are kept as given; nothing is checked.
	 */
	public Song(String resourceName, String lyrics) {
		this.resourceName = resourceName;
		this.lyrics = lyrics;
	}

	public String getResourceName() {
		return resourceName;
	}

	public String getLyrics() {
		return lyrics;
	}
}
