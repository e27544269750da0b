/*
 * Exercises four CommonUtils helpers with literal input and fixed expected values. They pull a
 * message out of many error-body shapes and parse a KML document from a pull parser. They also
 * read hex colours and convert dp to pixels at a given density.
 */
package app.flags

import android.graphics.Color
import android.util.Xml
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import placemark.KmlFeature
import java.io.StringReader

@RunWith(RobolectricTestRunner::class)
class CommonUtilsTest {
    @Test
    fun messageIsFoundInEachErrorBodyForm() {
        assertEquals("a", CommonUtils.extractMessageText("""{"message":"a"}"""))
        assertEquals("b", CommonUtils.extractMessageText("""{"Message":"b"}"""))
        // An empty message field is passed over in favour of the first entry of messages.
        assertEquals("c", CommonUtils.extractMessageText("""{"message":"","messages":["c","x"]}"""))
        // With both present, the message under error wins over the one under data.
        assertEquals("d", CommonUtils.extractMessageText("""{"data":{"message":"x"},"error":{"message":"d"}}"""))
        assertEquals("e", CommonUtils.extractMessageText("""{"errors":[{"detail":{"Message":"e"}}]}"""))
        // A JSON object encoded inside a JSON string is unwrapped, despite the spaces around it.
        assertEquals("f", CommonUtils.extractMessageText(""" "{\"message\":\"f\"}" """))
        assertEquals("g", CommonUtils.extractMessageText("""{"message":"\"g\""}"""))
        // Text that is not JSON comes back unchanged, and null gives an empty string.
        assertEquals("plain text", CommonUtils.extractMessageText("plain text"))
        assertEquals("", CommonUtils.extractMessageText(null))
    }

    @Test
    fun kmlDocumentParsesIntoFoldersAndPlacemarks() {
        val parser = Xml.newPullParser()
        parser.setInput(StringReader("""
            <kml><Document><name>Stations</name>
              <Style id="red"><IconStyle><color>ff0000ff</color></IconStyle></Style>
              <StyleMap id="pin"><Pair><key>normal</key><styleUrl>#red</styleUrl></Pair></StyleMap>
              <message><name>skipped</name></message>
              <Placemark><name>Centro</name><Point><coordinates>-34.8,-8.0</coordinates></Point></Placemark>
              <Folder><name>Zona Sul</name><Placemark><name>Boa Viagem</name></Placemark></Folder>
            </Document></kml>"""))
        // Two nextTag calls move the parser from the start of the input past kml to the Document
        // start tag, the position parseKmlDocument is handed.
        parser.nextTag()
        parser.nextTag()
        val document = CommonUtils.parseKmlDocument(parser)

        assertEquals(mapOf("name" to "Stations"), document.details)
        // The StyleMap id gains a leading hash as key, and its normal pair's styleUrl is the
        // value.
        assertEquals(mapOf("#pin" to "#red"), document.styleMaps)
        // Style properties are keyed by their element path below Style, joined with slashes.
        assertEquals(mapOf("IconStyle/color" to "ff0000ff"), (document.styles["#red"] as KmlFeature).properties)
        val placemark = document.placemarks.keys.single() as KmlFeature
        assertEquals(mapOf("name" to "Centro", "Point/coordinates" to "-34.8,-8.0"), placemark.properties)
        val folder = document.folders.single()
        assertEquals("Zona Sul", folder.details["name"])
        assertEquals("Boa Viagem", (folder.placemarks.keys.single() as KmlFeature).properties["name"])
    }

    @Test
    fun hexColorIsParsedWithOrWithoutHashAndBadSizesGiveBlack() {
        assertEquals(Color.RED, CommonUtils.parseHexColor("FF0000"))
        // Eight digits are read with alpha first, so 80 is the alpha over pure blue.
        assertEquals(Color.argb(0x80, 0, 0, 255), CommonUtils.parseHexColor("#800000FF"))
        assertEquals(Color.BLACK, CommonUtils.parseHexColor("#FFF"))
        assertEquals(Color.BLACK, CommonUtils.parseHexColor(" "))
    }

    @Test
    @Config(qualifiers = "xhdpi")
    fun dpIsConvertedAtTheDisplayDensity() {
        // xhdpi has density 2, so 1.6 dp is 3.2 px, which comes back as 3.
        assertEquals(3, CommonUtils.dpToPx(RuntimeEnvironment.getApplication(), 1.6f))
    }
}
