/*
 * Sorts files by the integer after the last " - " in their name without extension. Numbers are
 * compared as numbers, so "Shot - 2.png" sorts before "Shot - 10.png", which is the reverse of
 * plain text order.
 */
package pelmevia.weblong.helpers

import java.io.File
import java.util.Comparator
import java.util.NoSuchElementException

class FileNameNumberComparator : Comparator<File> {
    override fun compare(file1: File, file2: File): Int {
        // Number after the last " - " in the file name, 0 if there is none
        fun getNumberFromFileName(file: File): Int {
            val baseName = file.nameWithoutExtension
            return try {
                baseName.split(" - ")
                    .lastOrNull()
                    ?.toInt()
                    ?: throw NoSuchElementException("List is empty.")
            } catch (e: Exception) {
                // A name whose last part is not an integer, such as "Shot" or "Shot - a", ranks as
                // 0. These files tie with each other and sort before numbered files.
                0
            }
        }
        val number1 = getNumberFromFileName(file1)
        val number2 = getNumberFromFileName(file2)
        return number1.compareTo(number2)
    }
}
