/*
 * Callback that takes the adapter position of a tapped photo.
 */
package com.DraraTo;

public interface PhotoClickListener
{
  void onPhotoClicked(int position);
}
