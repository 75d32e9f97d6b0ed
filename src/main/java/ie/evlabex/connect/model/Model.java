package ie.evlabex.connect.model;

import android.os.Parcelable;

/**
 * An abstract model class as a placeholder for other models.
 */
abstract class Model implements Parcelable {

}
