package miteren.launch;

/**
 * Where a library file comes from and what it must match: a null sha1 or a negative size is not
 * checked.
 */
public class DownloadInfo {
	public String url;
	public String sha1;
	public long size = -1L;
}
