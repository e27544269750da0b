package camera

typealias Key = androidx.camera.core.impl.CameraCaptureCallback
