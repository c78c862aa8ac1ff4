/*
 * Value object pairing a playlist title with a track count. Two instances are equal when both
 * fields match, and the hash is built from the same two fields, so equal playlists hash alike.
 */
package com.amazon.afe.app.ui;

import java.util.Objects;

public class MusicPlaylist {
    String playlistTitle;
    int trackCount;

    public MusicPlaylist(String playlistTitle, int trackCount) {
        this.playlistTitle = playlistTitle;
        this.trackCount = trackCount;
    }

    @Override
    public boolean equals(Object o) {
        boolean equality;

        if (this == o) {
            equality = true;
        } else if (o == null) {
            equality = false;
        } else if (this.getClass() != o.getClass()) {
            equality = false;
        } else {
            final MusicPlaylist other = (MusicPlaylist) o;

            if (!Objects.equals(playlistTitle, other.playlistTitle)) {
                equality = false;
            } else if (!Objects.equals(trackCount, other.trackCount)) {
                equality = false;
            } else {
                equality = true;
            }
        }

        return equality;
    }

    public String getPlaylist() {
        return playlistTitle;
    }

    public int getTrackCount() {
        return trackCount;
    }

    @Override
    public int hashCode() {
        int hashCode = 0;
        // A null title adds nothing. For example, a null title with 2 tracks gives (0 + 31) * 31 +
        // 2 = 963.
        if (playlistTitle != null) {
            hashCode += playlistTitle.hashCode();
        }
        hashCode += 31;
        hashCode *= 31;
        hashCode += trackCount;

        return hashCode;
    }
}
