/*
 * Describes an OLE loaded from a codeBase address rather than from bytes. Only codeBase and clsId
 * are set, getContent always returns null, and progId, oleId and version stay null.
 */
package com.cyvonia.dna.ui.thr.ole;

/**
 * 用来将存放在云服务器中的ole文件对象化
 * 调用createOleDescriptor方法来创建OleDescriptor，并将其传给OleFrame的构造方法即可。
 */
public class ThrOleDescriptor extends AbstractOleDescriptor {

    private String codeBase;

    private ThrOleDescriptor(final String codeBase, final String clsId) {
        super();
        this.codeBase = codeBase;
        this.clsId = clsId;
    }

    /**
     * @param codeBase
     *            ole的codeBase
     * @param clsId
     *            ole的clsId
     */
    public synchronized static ThrOleDescriptor createOleDescriptor(final String codeBase, final String clsId) {
        return new ThrOleDescriptor(codeBase, clsId);
    }

    public String getCodeBase() {
        return codeBase;
    }

    @Override
    public byte[] getContent() {
        return null;
    }
}
