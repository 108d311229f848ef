package fileio
import java.io.File
// SKELETON
object FileUtils { fun delete(file: File) { file.deleteRecursively() } }
