package config

/** The build flavour checks; this build is the city's own release, none of the special flavours. */
object PlatformReleaseConfig {
    const val FLAVOR = "recife"

    @JvmStatic fun isSelfieOnly() = FLAVOR == "selfie"
    @JvmStatic fun isPartnerBuild() = FLAVOR == "partner"
    @JvmStatic fun isDemoBuild() = FLAVOR == "demo"
    @JvmStatic fun isFleetBuild() = FLAVOR == "fleet"
    @JvmStatic fun isCampusBuild() = FLAVOR == "campus"
    @JvmStatic fun isHomologBuild() = FLAVOR == "homolog"
    @JvmStatic fun isRegionalBuild() = FLAVOR == "regional"
}
