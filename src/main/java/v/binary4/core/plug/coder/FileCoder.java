/*
 * Sends a file's bytes together with a name derived from its path. On decode, those bytes are
 * written to a file under a local folder, not at the original location. getPath builds the name,
 * and decoding resolves it under folder and rejects any name whose canonical path falls outside
 * that folder.
 */
package v.binary4.core.plug.coder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import v.binary4.core.Binary4Type;
import v.binary4.core.coder.Binary4ObjCoder;
import v.binary4.core.coder.base.BufCoder;
import v.binary4.core.coder.base.StrCoder;
import v.binary4.core.unit.Binary4Class;
import v.binary4.core.unit.io.Binary4InputView;
import v.binary4.core.unit.io.Binary4OutputView;
import v.common.helper.FileUtil;
import v.common.helper.NumberHelper;

/**
 * file-coder
 * 
 */
public class FileCoder extends Binary4ObjCoder {

    /**
     * Root under which decoded files are written; when the constructor gets null it defaults to
     * binary4File, relative to the process working directory.
     */
    protected final File folder;

    //content
    /** fHash  byte+name  byte+raw   */

    public FileCoder(Binary4Class bclz, File folder) {
        super(bclz);
        this.folder = folder == null ? new File("./binary4File") : folder;
    }

    @Override
    public void encodeContent(Binary4OutputView view, Object obj) throws IOException {
        File file = (File) obj;
        String path = getPath(file);

        // The two leading bytes are constants that decodeContent skips; fields 0 (name) and 1 (raw
        // content) follow in that order.
        view.writeByte(2);
        view.writeByte(0);
        view.writeByte(0);//name
        StrCoder._encode(view, path);
        view.writeByte(1);//raw
        // A missing path or a directory writes a NULL tag in place of content, so decoding returns
        // a File under folder whose content is not written.
        if (!file.exists() || !file.isFile()) {
            view.writeByte(Binary4Type.NULL);
            return;
        }
        FileInputStream fis = new FileInputStream(file);
        BufCoder._encode(view, file.length(), fis);
        fis.close();
    }

    @Override
    public Object decodeContent(Binary4InputView view) throws IOException {
        byte tag;
        view.readByte();
        view.readByte();
        view.readByte();//name
        tag = view.readByte();
        String name = StrCoder._decode(tag, view);
        File file = new File(folder, name);
        // Canonical resolution folds segments such as .. first, so a name like ../x resolves
        // beside folder and is rejected before any file or directory is created.
        if (!file.getCanonicalFile().toPath().startsWith(folder.getCanonicalFile().toPath()))
            throw new IOException("file name leaves " + folder + ": " + name);
        view.readByte();//raw
        tag = view.readByte();
        if (tag == Binary4Type.NULL) {
            return file;
        }
        FileUtil.createParent(file);
        // FileOutputStream truncates any existing file of the same name, so decoding a second file
        // with that name replaces the first.
        FileOutputStream fos = new FileOutputStream(file);
        BufCoder._decode(tag, view, fos);
        fos.close();
        return file;
    }

    /**
     * 获取文件路径
     *
     * @param file
     * @return
     * @throws java.io.IOException
     */
    public static final String getPath(File file) throws IOException {
        // The directory is reduced to the hashCode of its path string, so files with the same name
        // in different directories usually get different names. Two directories with equal hashes
        // map to the same name, and a file with no parent uses 0.
        String pPath = file.getParent();
        String name = file.getName();
        StringBuilder sb = new StringBuilder(name.length() + 16);
        NumberHelper.to16Str(sb, pPath == null ? 0 : pPath.hashCode());
        sb.append('/').append(name);
        return sb.toString();
    }
}
