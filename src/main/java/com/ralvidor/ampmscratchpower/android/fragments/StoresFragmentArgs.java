/*
 * Holds the two navigation arguments of the stores screen, latitude and longitude, as boxed floats
 * in a map. It can be read from a Bundle or a SavedStateHandle, and written back to either; a
 * missing key reads or writes as 0.0f, so the default location is (0.0, 0.0). Builder collects
 * values and copies them into a new instance. equals and hashCode compare by float bits, so two
 * instances match only when both coordinates are bit-for-bit equal.
 */
package com.ralvidor.ampmscratchpower.android.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class StoresFragmentArgs implements NavArgs {
  /**
   * Keys are "latitude" and "longitude". Both read paths always put both keys, but a Builder may
   * leave one unset.
   */
  private final HashMap arguments = new HashMap();

  private StoresFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private StoresFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static StoresFragmentArgs fromBundle(@NonNull Bundle bundle) {
    StoresFragmentArgs __result = new StoresFragmentArgs();
    // Sets the class loader before any value is read, so values unparcelled from the bundle
    // resolve against this app's classes.
    bundle.setClassLoader(StoresFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("latitude")) {
      float latitude;
      latitude = bundle.getFloat("latitude");
      __result.arguments.put("latitude", latitude);
    } else {
      // A bundle with no latitude yields 0.0f here rather than an absent key.
      __result.arguments.put("latitude", 0.0f);
    }
    if (bundle.containsKey("longitude")) {
      float longitude;
      longitude = bundle.getFloat("longitude");
      __result.arguments.put("longitude", longitude);
    } else {
      __result.arguments.put("longitude", 0.0f);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static StoresFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    StoresFragmentArgs __result = new StoresFragmentArgs();
    if (savedStateHandle.contains("latitude")) {
      float latitude;
      // get returns an untyped value that is unboxed to float; a value of another type under this
      // key throws ClassCastException.
      latitude = savedStateHandle.get("latitude");
      __result.arguments.put("latitude", latitude);
    } else {
      __result.arguments.put("latitude", 0.0f);
    }
    if (savedStateHandle.contains("longitude")) {
      float longitude;
      longitude = savedStateHandle.get("longitude");
      __result.arguments.put("longitude", longitude);
    } else {
      __result.arguments.put("longitude", 0.0f);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public float getLatitude() {
    // A key left unset through Builder makes this cast unbox null and throw NullPointerException;
    // toBundle and toSavedStateHandle write 0.0f instead.
    return (float) arguments.get("latitude");
  }

  @SuppressWarnings("unchecked")
  public float getLongitude() {
    return (float) arguments.get("longitude");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("latitude")) {
      float latitude = (float) arguments.get("latitude");
      __result.putFloat("latitude", latitude);
    } else {
      __result.putFloat("latitude", 0.0f);
    }
    if (arguments.containsKey("longitude")) {
      float longitude = (float) arguments.get("longitude");
      __result.putFloat("longitude", longitude);
    } else {
      __result.putFloat("longitude", 0.0f);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("latitude")) {
      float latitude = (float) arguments.get("latitude");
      __result.set("latitude", latitude);
    } else {
      __result.set("latitude", 0.0f);
    }
    if (arguments.containsKey("longitude")) {
      float longitude = (float) arguments.get("longitude");
      __result.set("longitude", longitude);
    } else {
      __result.set("longitude", 0.0f);
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    StoresFragmentArgs that = (StoresFragmentArgs) object;
    // Key presence is compared first, then the values with Float.compare, which treats NaN as
    // equal to NaN but 0.0f as different from -0.0f.
    if (arguments.containsKey("latitude") != that.arguments.containsKey("latitude")) {
      return false;
    }
    if (Float.compare(that.getLatitude(), getLatitude()) != 0) {
      return false;
    }
    if (arguments.containsKey("longitude") != that.arguments.containsKey("longitude")) {
      return false;
    }
    if (Float.compare(that.getLongitude(), getLongitude()) != 0) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Uses floatToIntBits to agree with equals. For example, (0.0f, 0.0f) gives 31 * (31 * 1 + 0)
    // + 0 = 961.
    result = 31 * result + Float.floatToIntBits(getLatitude());
    result = 31 * result + Float.floatToIntBits(getLongitude());
    return result;
  }

  @Override
  public String toString() {
    return "StoresFragmentArgs{"
        + "latitude=" + getLatitude()
        + ", longitude=" + getLongitude()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    @SuppressWarnings("unchecked")
    public Builder(StoresFragmentArgs original) {
      // Copies the map, so setters on this builder never change the original.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public StoresFragmentArgs build() {
      // The constructor copies the builder's map, so later setters do not reach an instance
      // already built.
      StoresFragmentArgs result = new StoresFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setLatitude(float latitude) {
      this.arguments.put("latitude", latitude);
      return this;
    }

    @NonNull
    public Builder setLongitude(float longitude) {
      this.arguments.put("longitude", longitude);
      return this;
    }

    @SuppressWarnings("unchecked")
    public float getLatitude() {
      return (float) arguments.get("latitude");
    }

    @SuppressWarnings("unchecked")
    public float getLongitude() {
      return (float) arguments.get("longitude");
    }
  }
}
