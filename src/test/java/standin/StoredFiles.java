package standin;

import java.io.File;
import java.nio.file.Files;

/** For tests: a file the stand-in server serves, as if someone had uploaded it. */
public class StoredFiles {

	/** Stores content as upload/name and answers that path. */
	public static String put(Server s, String name, byte[] content) throws Exception {
		Files.write(new File(s.store, "upload/" + name).toPath(), content);
		return "upload/" + name;
	}
}
