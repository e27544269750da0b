package bindings

import android.widget.FrameLayout

/** A screen whose content is the container its fragments are shown in. */
class ContainerBinding(val container: FrameLayout)
