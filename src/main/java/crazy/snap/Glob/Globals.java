package crazy.snap.Glob;

public class Globals {
    // Folder under external storage for saved edits; callers append the file name directly.
    public static String Edit_Folder_name = "PhotoHub/";
}
