/*
 * Gson fills the three fields from composerId, composerName and imageUrl. Because the class is
 * Serializable, the entity can travel in a Bundle with its field values.
 */
package com.nortalio.freegalmusic.responses.searchcomposer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A composer; passed to the list screens in a Bundle.
 */
public class ComposerEntity implements Serializable {

    /**
     * A boxed Integer stays null when the key is absent, rather than defaulting to zero.
     */
    @SerializedName("composerId")
    @Expose
    private Integer composerId;
    @SerializedName("composerName")
    @Expose
    private String composerName;
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;

    public Integer getComposerId() {
        return composerId;
    }

    public String getComposerName() {
        return composerName;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
