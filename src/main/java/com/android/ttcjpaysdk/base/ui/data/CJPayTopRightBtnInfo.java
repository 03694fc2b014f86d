package com.android.ttcjpaysdk.base.ui.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

/** The button at the top right of the password panel: switch to fingerprint, to face, or the pre-bio offer. */
public class CJPayTopRightBtnInfo implements CJPayObject, Serializable {
    public String desc = "";
    /** "bio_verify", "face_verify" or "pre_bio_guide". */
    public String action = "";
    /** "FINGER" or "FACE". */
    public String bio_type = "";

    public enum ActionType {
        BIO_VERIFY("bio_verify"),
        FACE_VERIFY("face_verify"),
        PRE_BIO_GUIDE("pre_bio_guide");

        public final String value;

        ActionType(String value) {
            this.value = value;
        }
    }

    public enum BioType {
        FINGER,
        FACE
    }

    /** The action, or null when the server named none this code knows. */
    public ActionType getActionType() {
        for (ActionType type : ActionType.values()) {
            if (type.value.equals(action)) {
                return type;
            }
        }
        return null;
    }

    public BioType getBioType() {
        for (BioType type : BioType.values()) {
            if (type.name().equalsIgnoreCase(bio_type)) {
                return type;
            }
        }
        return null;
    }
}
