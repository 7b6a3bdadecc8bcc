/* Stand-in for the native vision library that CameraActivity loads first (the real one is not to be
 * had here). It holds nothing that the Java side calls: the tracker stand-in beside it does the work. */
