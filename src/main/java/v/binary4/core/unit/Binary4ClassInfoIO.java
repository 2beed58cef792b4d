/*
 * Strategies for writing a class's identifying header and reading back its lookup key. Each writer
 * emits the binaryType byte first, followed by nothing, a short native id, or the compressed name
 * bytes. The matching read returns 0, the unsigned native id, or a hash of the name bytes. Read
 * never touches the type byte, so the caller must consume it before choosing a strategy.
 */
package v.binary4.core.unit;

import java.io.IOException;

import v.binary4.core.unit.io.Binary4InputView;
import v.binary4.core.unit.io.Binary4OutputView;

interface Binary4ClassInfoIO {
    
    public Binary4ClassInfoIO BASE_IO = new Binary4ClassInfoIO() {
        
        @Override
        public void write(Binary4Class bc, Binary4OutputView outputView) throws IOException {
            outputView.writeByte(bc.binaryType);
        }
        
        @Override
        public int read(Binary4InputView inputView) throws IOException {
            // No payload follows the type byte, so the key is fixed at 0.
            return 0;
        }
    };
    
    public Binary4ClassInfoIO NATIVE_IO = new Binary4ClassInfoIO() {
        
        @Override
        public void write(Binary4Class bc, Binary4OutputView outputView) throws IOException {
            outputView.writeByte(bc.binaryType);
            outputView.writeShort(bc.nativeId);
        }
        
        @Override
        public int read(Binary4InputView inputView) throws IOException {
            // Reading as unsigned makes ids written as shorts above 32767 come back positive.
            return inputView.readUShort();
        }
    };
    
    public Binary4ClassInfoIO OBJ_IO = new Binary4ClassInfoIO() {
        
        @Override
        public void write(Binary4Class bc, Binary4OutputView outputView) throws IOException {
            outputView.writeByte(bc.binaryType);
            outputView.writeBuf(bc.nameBuf);
        }
        
        @Override
        public int read(Binary4InputView inputView) throws IOException {
            // The name bytes are reduced to a hash key rather than decoded back to a string.
            return inputView.readBufHash();
        }
    };
    
    public void write(Binary4Class bc, Binary4OutputView outputView) throws IOException;
    
    public int read(Binary4InputView inputView) throws IOException;
}
