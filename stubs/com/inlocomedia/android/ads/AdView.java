// Stand-in for the InLocoMedia SDK's AdView: only the type the banner listener names.
package com.inlocomedia.android.ads;

public class AdView {
}
