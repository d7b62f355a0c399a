/*
 * Builds parcelable model objects and arrays from one Parcelable.Creator class whose behaviour is
 * fixed by the integer code passed at construction. That lets many model types share a single
 * creator implementation. createFromParcel and newArray switch on the same code. Codes 0 to 7 and
 * 9 to 16 select two groups of same-named process model classes from different packages. Code 8
 * selects a hot-word record and 17 a component key, and every other value, including negatives,
 * falls to the wrapped-parcelable default.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.search.model.HotWordInfo;
import com.facebook.ads.internal.util.parcelable.WrappedParcelable;
import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.jaredrummler.android.processes.models.AndroidProcess;
import com.jaredrummler.android.processes.models.Cgroup;
import com.jaredrummler.android.processes.models.ControlGroup;
import com.jaredrummler.android.processes.models.ProcFile;
import com.jaredrummler.android.processes.models.Stat;
import com.jaredrummler.android.processes.models.Statm;
import com.jaredrummler.android.processes.models.Status;
import com.midelor.compat.ComponentKey;

public final class ParcelCreator implements Parcelable.Creator {

    /**
     * Selects the branch in both switches; it is final, so each creator instance only ever
     * produces one kind of object.
     */
    public final int type;

    public ParcelCreator(int i) {
        this.type = i;
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // Most codes delegate to the type's own Parcel constructor, which has to read values in
        // the same order the matching writer wrote them.
        switch (this.type) {
            case 0:
                return new AndroidAppProcess(parcel);
            case 1:
                return new AndroidProcess(parcel);
            case 2:
                return new Cgroup(parcel);
            case 3:
                return new ControlGroup(parcel);
            case 4:
                return new ProcFile(parcel);
            case 5:
                return new Stat(parcel);
            case 6:
                return new Statm(parcel);
            case 7:
                return new Status(parcel);
            // Hot-word entries are rebuilt field by field instead of through a constructor. Nine
            // strings are read in a fixed order that must match the writing side, or each field
            // after the first mismatch lands in the wrong property.
            case 8:
                HotWordInfo hotWordInfo = new HotWordInfo();
                hotWordInfo.word = parcel.readString();
                hotWordInfo.url = parcel.readString();
                hotWordInfo.iconUrl = parcel.readString();
                hotWordInfo.type = parcel.readString();
                hotWordInfo.source = parcel.readString();
                hotWordInfo.category = parcel.readString();
                hotWordInfo.tag = parcel.readString();
                hotWordInfo.description = parcel.readString();
                hotWordInfo.extra = parcel.readString();
                return hotWordInfo;
            case 9:
                return new com.midelor.clean.model.AndroidAppProcess(parcel);
            case 10:
                return new com.midelor.clean.model.AndroidProcess(parcel);
            case 11:
                return new com.midelor.clean.model.Cgroup(parcel);
            case 12:
                return new com.midelor.clean.model.ControlGroup(parcel);
            case 13:
                return new com.midelor.clean.model.ProcFile(parcel);
            case 14:
                return new com.midelor.clean.model.Stat(parcel);
            case 15:
                return new com.midelor.clean.model.Statm(parcel);
            case 16:
                return new com.midelor.clean.model.Status(parcel);
            case 17:
                return new ComponentKey(parcel);
            // Any code outside 0 to 17 unparcels as a WrappedParcelable rather than throwing.
            default:
                return new WrappedParcelable(parcel);
        }
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        // Uses the same code-to-type mapping as createFromParcel; i is the requested array length.
        switch (this.type) {
            case 0:
                return new AndroidAppProcess[i];
            case 1:
                return new AndroidProcess[i];
            case 2:
                return new Cgroup[i];
            case 3:
                return new ControlGroup[i];
            case 4:
                return new ProcFile[i];
            case 5:
                return new Stat[i];
            case 6:
                return new Statm[i];
            case 7:
                return new Status[i];
            case 8:
                return null;
            case 9:
                return new com.midelor.clean.model.AndroidAppProcess[i];
            case 10:
                return new com.midelor.clean.model.AndroidProcess[i];
            case 11:
                return new com.midelor.clean.model.Cgroup[i];
            case 12:
                return new com.midelor.clean.model.ControlGroup[i];
            case 13:
                return new com.midelor.clean.model.ProcFile[i];
            case 14:
                return new com.midelor.clean.model.Stat[i];
            case 15:
                return new com.midelor.clean.model.Statm[i];
            case 16:
                return new com.midelor.clean.model.Status[i];
            case 17:
                return new ComponentKey[i];
            default:
                return new WrappedParcelable[i];
        }
    }
}
