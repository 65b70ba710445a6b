package baselib.security.algorithm.ecc;

import baselib.security.algorithm.Coder;

/**
 * ECC安全编码组件
 */
public abstract class ECCCoder extends Coder {

}
