package camera

/** The quirks of one camera. */
typealias CameraQuirks = androidx.camera.core.impl.Quirks
