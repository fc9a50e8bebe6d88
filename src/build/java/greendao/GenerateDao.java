package greendao;

import org.greenrobot.greendao.generator.DaoGenerator;
import org.greenrobot.greendao.generator.Entity;
import org.greenrobot.greendao.generator.Schema;

/**
 * Build-only: the greenDAO schema of the app's local database. The build runs it in generate-sources
 * and writes DaoMaster, DaoSession and the DAOs into the folder given as the first argument. The
 * entity classes are the ones in src/main/java, so they are not generated.
 */
public class GenerateDao {

    public static void main(String[] args) throws Exception {
        // Version 2 is written into the generated DaoMaster. Entities resolve to this package,
        // where the hand-written beans live.
        Schema schema = new Schema(2, "com.chinamobile.qt.partybuidmeeting.entity");
        schema.setDefaultJavaPackageDao("com.chinamobile.qt.partybuidmeeting.gen");

        Entity classInfo = schema.addEntity("ClassInfoBean");
        classInfo.addIdProperty();
        classInfo.addLongProperty("tabid").notNull();
        // The class is not generated, so these properties must match the fields of the
        // hand-written ClassInfoBean.
        classInfo.setSkipGeneration(true);

        Entity login = schema.addEntity("LoginBean");
        login.addIdProperty();
        login.addStringProperty("userName");
        login.addStringProperty("mobileType");
        login.addStringProperty("userType");
        login.setSkipGeneration(true);

        // args[0] is required. Without an output folder this throws
        // ArrayIndexOutOfBoundsException.
        new DaoGenerator().generateAll(schema, args[0]);
    }
}
